// Stand-in for com.google.firebase.database.ValueEventListener (firebase-database 19.x).
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    void onCancelled(@NonNull DatabaseError error);
}
