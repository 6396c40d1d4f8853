/*
 * Checked base exception that carries a message; CancelledException and ReaderException extend it.
 */
package app.terminal.bluetooth;

public class PosException extends Exception {
    public PosException(String s) {
        super(s);
    }
}
