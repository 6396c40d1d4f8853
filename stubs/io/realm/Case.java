// Stand-in for Realm (io.realm.Case): the native engine can't run on the JVM.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
