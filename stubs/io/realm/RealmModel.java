// Stand-in for Realm (io.realm.RealmModel): the native engine can't run on the JVM.
package io.realm;

public interface RealmModel {
}
