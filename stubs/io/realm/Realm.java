// Stand-in for Realm (io.realm.Realm): the native engine can't run on the JVM. Every Realm opened
// on a configuration works on the in-memory store of its file name (MemoryStore), which keeps its
// data for the life of the process. Instances are cached per thread and reference counted, as in
// Realm. Transactions are not rolled back: a transaction that fails keeps the writes made so far.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    final MemoryStore store;
    private final Map<String, Realm> openOnThread;
    private final String fileName;
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Map<String, Realm> openOnThread) {
        this.fileName = configuration.getRealmFileName();
        this.store = MemoryStore.named(fileName);
        this.openOnThread = openOnThread;
    }

    /** Sets the default configuration to "default.realm" unless one is already set. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration, open);
            open.put(configuration.getRealmFileName(), realm);
        }
        realm.references++;
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, store, clazz, () -> store.rows(clazz));
    }

    // ----- transactions

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + fileName);
        }
        inTransaction = true;
        store.beginWrite();
    }

    /** Ends the transaction and, after it, tells the change listeners through their loopers. */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        inTransaction = false;
        store.endWrite();
        store.committed();
    }

    /** Ends the transaction without telling the listeners; like close(), it keeps no undo log. */
    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        inTransaction = false;
        store.endWrite();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                inTransaction = false;
                store.endWrite();
            }
            throw e;
        }
    }

    /** Runs the transaction at once, on the calling thread. */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        // Unlike Realm, which runs the transaction on a background thread and returns before it
        // ends, this stub blocks until the transaction has committed or failed, so the caller's
        // own later code always sees its writes, and any exception thrown inside the transaction
        // reaches the caller directly.
        executeTransaction(transaction);
        return new RealmAsyncTask() {
        };
    }

    // ----- writing

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        return store.create(clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        return store.create(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> managed = new ArrayList<>();
        Map<Object, Object> copies = new IdentityHashMap<>();
        for (E object : objects) {
            managed.add(store.copyIn(object, false, copies));
        }
        return managed;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkHasPrimaryKey(object);
        return store.copyIn(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> managed = new ArrayList<>();
        Map<Object, Object> copies = new IdentityHashMap<>();
        for (E object : objects) {
            checkHasPrimaryKey(object);
            managed.add(store.copyIn(object, true, copies));
        }
        return managed;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.delete(store.rows(clazz));
    }

    // ----- reading

    /** A deep unmanaged copy of a managed object. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        checkValidManaged(realmObject);
        return MemoryStore.copyOut(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        List<E> copies = new ArrayList<>();
        Map<Object, Object> copied = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkValidManaged(object);
            copies.add(MemoryStore.copyOut(object, copied));
        }
        return copies;
    }

    public boolean isEmpty() {
        checkOpen();
        return store.isEmpty();
    }

    // ----- life cycle

    public boolean isClosed() {
        return references <= 0;
    }

    /**
     * Closes one reference; the last close ends an open transaction (without undoing it) and
     * drops the listeners registered through this instance.
     */
    @Override
    public void close() {
        if (references <= 0) {
            return;
        }
        references--;
        if (references == 0) {
            if (inTransaction) {
                inTransaction = false;
                store.endWrite();
            }
            store.unwatchAll(this);
            openOnThread.remove(fileName, this);
        }
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static void checkHasPrimaryKey(Object object) {
        if (object != null && MemoryStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
    }

    private void checkValidManaged(Object object) {
        if (!MemoryStore.isManagedBy(object, store)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
