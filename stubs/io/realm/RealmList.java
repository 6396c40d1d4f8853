// Stand-in for Realm (io.realm.RealmList): the native engine can't run on the JVM. Unmanaged it is
// a plain list; managed (a list field of a stored object) an object added to it is copied into the
// store first (upserted when its class has a primary key), as Realm does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final List<E> items = new ArrayList<>();
    /** The store of the object holding this list, null while unmanaged. */
    final MemoryStore store;
    private final Class<E> elementClass;

    public RealmList() {
        this.store = null;
        this.elementClass = null;
    }

    RealmList(MemoryStore store, Class<E> elementClass) {
        this.store = store;
        this.elementClass = elementClass;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        changed();
    }

    @Override
    public E remove(int location) {
        if (store != null) {
            store.checkInTransaction();
        }
        E removed = items.remove(location);
        changed();
        return removed;
    }

    private E managed(E object) {
        if (store == null) {
            return object;
        }
        store.checkInTransaction();
        return object instanceof RealmModel ? store.adopt(object) : object;
    }

    private void changed() {
        if (store != null) {
            store.changed();
        }
    }

    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(null, store, elementClass, () -> new ArrayList<>(items));
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    @Override
    public boolean deleteAllFromRealm() {
        checkManaged();
        if (items.isEmpty()) {
            return false;
        }
        store.checkInTransaction();
        store.delete(new ArrayList<>(items));
        items.clear();
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private void checkManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }
}
