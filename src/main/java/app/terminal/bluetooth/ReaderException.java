/*
 * A PosException subtype that adds nothing beyond the message.
 */
package app.terminal.bluetooth;

public class ReaderException extends PosException {
    public ReaderException(String message) {
        super(message);
    }
}
