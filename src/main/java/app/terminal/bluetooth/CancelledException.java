/*
 * Thrown by CardReader.readCard when key status 67 arrives before any card.
 */
package app.terminal.bluetooth;

public class CancelledException extends PosException {
    public CancelledException(String message) {
        super(message);
    }
}
