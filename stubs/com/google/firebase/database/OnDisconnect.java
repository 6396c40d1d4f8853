// Stand-in for com.google.firebase.database.OnDisconnect (firebase-database 19.x): writes the
// server performs when this client's connection drops. There is no server here to perform it, so
// the write is only registered.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {

    private final String path;
    private Object pendingValue;

    OnDisconnect(String path) {
        this.path = path;
    }

    /** Registers the value to be written at this location on disconnect. */
    public Task<Void> setValue(Object value) {
        pendingValue = value;
        return Tasks.forResult(null);
    }
}
