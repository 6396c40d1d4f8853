// Stand-in for Realm (io.realm.RealmObject): the native engine can't run on the JVM. A managed
// object is the model instance held by the in-memory store (see MemoryStore).
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, null while unmanaged. Transient, so Gson skips it. */
    transient MemoryStore store;
    transient boolean deleted;

    /** False once the object was deleted; unmanaged objects are always valid. */
    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to "
                    + "instantiate RealmObjects with Realm.createObject()");
        }
        store.checkInTransaction();
        store.delete(Collections.singletonList(this));
    }
}
