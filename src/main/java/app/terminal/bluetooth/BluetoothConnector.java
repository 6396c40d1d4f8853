/*
 * Keeps one process-wide Bluetooth link to a card reader. getInstance hands out a lazily created
 * singleton, and connect opens an RFCOMM socket to a given address and wraps its streams in a
 * ReaderDevice. Callers register a ConnectListener and an ErrorListener: a successful attach fires
 * onConnected, while a reader disconnect goes through ConnectionListener, which calls disconnect
 * and then onError. Each connect first tears down the previous link, so at most one reader and
 * socket are held at a time.
 */
package app.terminal.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import cardreader.sdk.ReaderDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothConnector {
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothConnector instance = null;

    private BluetoothAdapter adapter;
    private BluetoothSocket socket;
    private ReaderDevice reader;

    private ErrorListener errorListener;
    private ConnectListener connectListener;

    /**
     * The context is not used. getDefaultAdapter returns null on devices without Bluetooth, and
     * later calls on adapter would then throw NullPointerException.
     */
    private BluetoothConnector(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    //--- Disconnect ---
    public final void disconnect() {
        // The disconnect listener is detached before release, so any disconnect callback raised
        // during release does not reach ConnectionListener.
        if (reader != null) {
            reader.setDisconnectListener(null);
            reader.release();
            reader = null;
        }

        if (socket != null) {
            try {
                // If close throws, the field still holds the old socket.
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //--- Connect ---
    private synchronized void attachSocket(BluetoothSocket socket) throws IOException {
        final InputStream in = socket.getInputStream();
        final OutputStream out = socket.getOutputStream();

        ReaderDevice newReader = new ReaderDevice(in, out);
        newReader.setBuffers(4096, 256, 50);

        newReader.setDisconnectListener(new ConnectionListener(this));

        reader = newReader;
        this.socket = socket;

        notifyConnection(true);
    }

    public static BluetoothConnector getInstance(Context context) {
        // Debug output is switched off on every call, not only the first.
        ReaderDevice.setDebug(false);

        if (instance == null) {
            instance = new BluetoothConnector(context);
        }

        return instance;
    }

    /**
     * Called with true from attachSocket and with false from ConnectionListener. If the matching
     * listener is null, the event is dropped.
     */
    final synchronized void notifyConnection(boolean success) {
        if (success) {
            if (connectListener != null) {
                connectListener.onConnected();
            }
        } else {
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    public synchronized void connect(String address) throws IOException {
        // Any previous reader and socket are released first, so a failed connect leaves the
        // connector with no link at all.
        disconnect();

        final BluetoothSocket socket = createSocket(address);

        adapter.cancelDiscovery();

        try {
            // Connect the device through the socket. This will block
            // until it succeeds or throws an exception
            socket.connect();

            attachSocket(socket);
        } catch (IOException closeException) {
            // Unable to connect; close the socket and get out
            socket.close();
            // Failures from both connect and attachSocket close the new socket and rethrow the
            // original IOException to the caller.
            throw closeException;
        }
    }

    /**
     * Requires a live link: before a successful connect, or after disconnect, socket is null and
     * this throws NullPointerException. getRemoteName has the same requirement.
     */
    public String getRemoteAddress() {
        return socket.getRemoteDevice().getAddress();
    }

    public String getRemoteName() {
        return socket.getRemoteDevice().getName();
    }

    /**
     * Below API level 10 a secure socket is created. Newer levels reach the insecure variant by
     * reflection, and each reflection failure is wrapped in an IOException. getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    public BluetoothSocket createSocket(String address) throws IOException {
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        final BluetoothSocket result;

        if (Build.VERSION.SDK_INT < 10) {
            result = device.createRfcommSocketToServiceRecord(sppUuid);
        } else {
            // Insecure RFCOMM socket, looked up by reflection
            try {
                final Method m = device.getClass().getMethod(
                        "createInsecureRfcommSocketToServiceRecord", UUID.class);
                result = (BluetoothSocket) m.invoke(device, sppUuid);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                throw new IOException(e);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                throw new IOException(e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new IOException(e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }

        return result;
    }

    /**
     * Null until a connect succeeds, and null again after disconnect.
     */
    public ReaderDevice getReader() {
        return reader;
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }
}
