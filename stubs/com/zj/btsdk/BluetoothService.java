// Stand-in for com.zj.btsdk.BluetoothService (the "btsdk" Bluetooth printer SDK jar): finds
// printers through Android's Bluetooth adapter, connects to one over an RFCOMM socket with the
// serial port (SPP) UUID and writes the bytes it is given. Connection states reach the caller's
// Handler as message 1 with arg1 = state (0 none, 1 listening, 2 connecting, 3 connected);
// message 5 reports a lost connection and 6 a failed connect.
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

public class BluetoothService {

    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_CONNECTION_LOST = 5;
    public static final int MESSAGE_UNABLE_CONNECT = 6;

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private int state = STATE_NONE;
    private ConnectThread connectThread;
    private BluetoothSocket socket;
    private OutputStream output;

    public BluetoothService(Context context, Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
    }

    /** True when the device has a Bluetooth adapter and it is switched on. */
    public synchronized boolean isBTopen() {
        return adapter != null && adapter.isEnabled();
    }

    public synchronized BluetoothDevice getDevByMac(String mac) {
        return adapter.getRemoteDevice(mac);
    }

    public synchronized Set<BluetoothDevice> getPairedDev() {
        Set<BluetoothDevice> devices = adapter == null ? null : adapter.getBondedDevices();
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    public synchronized boolean startDiscovery() {
        return adapter.startDiscovery();
    }

    public synchronized boolean cancelDiscovery() {
        return adapter.cancelDiscovery();
    }

    public synchronized boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /** Drops any connection and connects to the device on a background thread. */
    public synchronized void connect(BluetoothDevice device) {
        if (state == STATE_CONNECTING && connectThread != null) {
            connectThread.cancel();
        }
        closeConnection();
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket connectedSocket) throws IOException {
        connectThread = null;
        socket = connectedSocket;
        output = connectedSocket.getOutputStream();
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        closeConnection();
        setState(STATE_NONE);
    }

    private void closeConnection() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connected socket failed", e);
            }
        }
        socket = null;
        output = null;
    }

    /** Sends the bytes to the printer; does nothing unless connected. */
    public void write(byte[] out) {
        OutputStream stream;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            stream = output;
        }
        try {
            stream.write(out);
            stream.flush();
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
            connectionLost();
        }
    }

    /** Sends the text encoded in the charset (e.g. "GBK"); nothing is sent for an empty text. */
    public void sendMessage(String message, String charset) {
        if (message.length() > 0) {
            try {
                write(message.getBytes(charset));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Unsupported charset " + charset, e);
            }
        }
    }

    private synchronized void connectionFailed() {
        connectThread = null;
        state = STATE_LISTEN;
        handler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
    }

    private synchronized void connectionLost() {
        closeConnection();
        state = STATE_LISTEN;
        handler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
    }

    private class ConnectThread extends Thread {

        private final BluetoothDevice device;
        private BluetoothSocket threadSocket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            // Discovery slows a connection down.
            adapter.cancelDiscovery();
            try {
                threadSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                threadSocket.connect();
                synchronized (BluetoothService.this) {
                    if (connectThread != this) {
                        threadSocket.close();
                        return;
                    }
                    connected(threadSocket);
                }
            } catch (IOException e) {
                Log.e(TAG, "Unable to connect to " + device.getAddress(), e);
                cancel();
                synchronized (BluetoothService.this) {
                    // A connect or stop since then replaced this attempt.
                    if (connectThread != this) {
                        return;
                    }
                }
                connectionFailed();
            }
        }

        void cancel() {
            try {
                if (threadSocket != null) {
                    threadSocket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }
}
