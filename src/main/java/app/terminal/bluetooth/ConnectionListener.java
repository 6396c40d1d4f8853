package app.terminal.bluetooth;

import g.b.a.j_2;

class ConnectionListener implements j_2 {
    final BluetoothConnector connector;

    ConnectionListener(BluetoothConnector connector) {
        this.connector = connector;
    }

    // Drops the connection and reports the error
    @Override
    public void a() {
        connector.disconnect();
        connector.notifyConnection(false);
    }
}
