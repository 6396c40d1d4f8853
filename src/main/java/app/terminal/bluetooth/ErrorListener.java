/*
 * Callback that BluetoothConnector invokes, through notifyConnection(false), when the reader link
 * drops.
 */
package app.terminal.bluetooth;

public interface ErrorListener {
    void onError();
}
