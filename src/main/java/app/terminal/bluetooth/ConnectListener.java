/*
 * Callback that BluetoothConnector invokes once a reader has been attached after a successful
 * connect.
 */
package app.terminal.bluetooth;

public interface ConnectListener {
    void onConnected();
}
