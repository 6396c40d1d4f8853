// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database 19.x): the value at a
// location when a listener is told about it.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A String, Boolean, Long, Double, a Map of children, or null when nothing is there. */
    public Object getValue() {
        return value;
    }
}
