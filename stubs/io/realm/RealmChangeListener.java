// Stand-in for Realm (io.realm.RealmChangeListener): the native engine can't run on the JVM.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
