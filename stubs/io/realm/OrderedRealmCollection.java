// Stand-in for Realm (io.realm.OrderedRealmCollection): the native engine can't run on the JVM.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {

    boolean isValid();

    boolean deleteAllFromRealm();
}
