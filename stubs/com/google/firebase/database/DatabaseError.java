// Stand-in for com.google.firebase.database.DatabaseError (firebase-database 19.x): why a listener
// was cancelled. The in-memory database never cancels one.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
