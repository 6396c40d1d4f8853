// Stand-in for com.google.firebase.database.ServerValue (firebase-database 19.x): placeholders the
// server replaces when it stores a value.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    /** Replaced by the server's time in milliseconds since the epoch. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
