// Stand-in for Realm (io.realm.internal.RealmObjectProxy): the native engine can't run on the JVM.
// No proxies are generated here, so no model object is ever an instance of this interface.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
