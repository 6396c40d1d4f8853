// Stand-in for Realm (io.realm.RealmResults): the native engine can't run on the JVM. A live,
// read-only view of a query: it runs the query again when read after the store changed (a write
// through the Realm API or any begin or commit), so plain setter calls show up after the commit.
// Iterators walk a snapshot, as Realm's do.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final MemoryStore store;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private final ListenerSet<RealmResults<E>> listeners;
    private List<E> rows;
    private long rowsVersion;
    private boolean asyncPending;

    RealmResults(Realm realm, MemoryStore store, Class<E> clazz, Supplier<List<E>> query) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.query = query;
        this.listeners = new ListenerSet<>(this, realm);
    }

    private synchronized List<E> rows() {
        long version = store.version();
        if (rows == null || version != rowsVersion) {
            rows = query.get();
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    /** Throws IndexOutOfBoundsException when there are no results, as Realm does. */
    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, store, clazz, () -> new ArrayList<>(rows()));
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public Number sum(String fieldName) {
        return RealmQuery.aggregate(clazz, rows(), fieldName, 0);
    }

    @Override
    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(rows());
        if (current.isEmpty()) {
            return false;
        }
        store.checkInTransaction();
        store.delete(current);
        return true;
    }

    /** False once the Realm it came from is closed. */
    @Override
    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        store.watch(listeners);
        if (asyncPending) {
            asyncPending = false;
            Looper looper = Looper.myLooper();
            new Handler(looper != null ? looper : Looper.getMainLooper()).post(listeners::fire);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            store.unwatch(listeners);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        store.unwatch(listeners);
    }

    /** Results of findAllAsync: their first listeners hear once that the query has loaded. */
    void loadedAsync() {
        asyncPending = true;
    }
}
