// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics 17.x).
// No Crashlytics server is reachable: custom keys are kept in memory and a recorded non-fatal is
// written to the log with the keys set so far, as the report would carry them.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, int value) {
        customKeys.put(key, String.valueOf(value));
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception recorded, keys " + customKeys, throwable);
    }
}
