/*
 * Routes the reader's disconnect event back to BluetoothConnector. The reader and socket are torn
 * down before the error listener runs, so onError sees no reader.
 */
package app.terminal.bluetooth;

import cardreader.sdk.DisconnectListener;

class ConnectionListener implements DisconnectListener {
    final BluetoothConnector connector;

    ConnectionListener(BluetoothConnector connector) {
        this.connector = connector;
    }

    // Drops the connection and reports the error
    @Override
    public void onDisconnected() {
        connector.disconnect();
        connector.notifyConnection(false);
    }
}
