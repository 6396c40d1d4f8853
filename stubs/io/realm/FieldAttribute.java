// Stand-in for Realm (io.realm.FieldAttribute): the native engine can't run on the JVM.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
