// Stand-in for Realm (io.realm.RealmSchema): the native engine can't run on the JVM. The in-memory
// store takes its tables from the model classes, so the schema only records the class names.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    /** Every model class is known to the in-memory store, so this never returns null. */
    public RealmObjectSchema get(String className) {
        return classes.computeIfAbsent(className, name -> new RealmObjectSchema());
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        return get(className);
    }
}
