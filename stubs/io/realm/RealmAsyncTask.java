// Stand-in for Realm (io.realm.RealmAsyncTask): the native engine can't run on the JVM. Async
// transactions run to the end before executeTransactionAsync returns, so there is nothing to cancel.
package io.realm;

public interface RealmAsyncTask {
}
