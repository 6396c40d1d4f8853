// Stand-in for Realm (io.realm.Sort): the native engine can't run on the JVM.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
