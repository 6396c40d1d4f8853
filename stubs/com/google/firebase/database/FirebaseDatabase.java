// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database 19.x). The
// Realtime Database can't be reached, so this keeps the database as an in-memory tree of values
// (maps of children; leaves are String, Boolean, Long, Double) that references read, write and
// listen to. ".info/connected" reports whether the device has a connected network, following
// the system's connectivity broadcasts.
package com.google.firebase.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        Context context = app.getApplicationContext();
        write(".info/connected", isNetworkConnected(context));
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                write(".info/connected", isNetworkConnected(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isNetworkConnected(Context context) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalizePath(path));
    }

    /** Registers the listener and, as the real client does, reports the current value at once. */
    synchronized void listen(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener, read(path));
        registrations.add(registration);
        Object value = registration.lastValue;
        mainHandler.post(() -> listener.onDataChange(new DataSnapshot(value)));
    }

    /** Writes the value at the path (null deletes it) and reports the change to every listener
     *  whose value it changed, on the main thread. */
    synchronized void write(String path, Object value) {
        Object stored = toStored(value);
        String[] keys = path.isEmpty() ? new String[0] : path.split("/");
        if (keys.length == 0) {
            root.clear();
            if (stored instanceof Map) {
                root.putAll(castMap(stored));
            }
        } else {
            put(root, keys, 0, stored);
        }
        for (Registration registration : registrations) {
            Object now = read(registration.path);
            if (!Objects.equals(now, registration.lastValue)) {
                registration.lastValue = now;
                mainHandler.post(() -> registration.listener.onDataChange(new DataSnapshot(now)));
            }
        }
    }

    /** A copy of the value at the path: a leaf, a map of children, or null when nothing is there. */
    synchronized Object read(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String key : path.split("/")) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = castMap(node).get(key);
            }
        }
        return copy(node);
    }

    private static void put(Map<String, Object> parent, String[] keys, int index, Object value) {
        String key = keys[index];
        if (index == keys.length - 1) {
            if (value == null) {
                parent.remove(key);
            } else {
                parent.put(key, value);
            }
            return;
        }
        Object child = parent.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new HashMap<String, Object>();
            parent.put(key, child);
        }
        put(castMap(child), keys, index + 1, value);
        // Empty nodes do not exist in the database.
        if (castMap(child).isEmpty()) {
            parent.remove(key);
        }
    }

    /** The form a written value takes in the tree, with server values resolved as the server would. */
    private static Object toStored(Object value) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (ServerValue.TIMESTAMP.equals(map)) {
                return System.currentTimeMillis();
            }
            Map<String, Object> children = new HashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object child = toStored(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : castMap(node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static String normalizePath(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                if (normalized.length() > 0) {
                    normalized.append('/');
                }
                normalized.append(key);
            }
        }
        return normalized.toString();
    }

    private static class Registration {
        final String path;
        final ValueEventListener listener;
        Object lastValue;

        Registration(String path, ValueEventListener listener, Object lastValue) {
            this.path = path;
            this.listener = listener;
            this.lastValue = lastValue;
        }
    }
}
