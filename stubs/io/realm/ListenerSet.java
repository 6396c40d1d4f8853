// Stand-in for Realm's notifier: the native engine can't run on the JVM. Holds the change listeners
// of one live collection; after a commit each listener is called on the looper of the thread that
// registered it, as Realm does.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ListenerSet<T> {

    private final T owner;
    private final Realm realm;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    ListenerSet(T owner, Realm realm) {
        this.owner = owner;
        this.realm = realm;
    }

    void add(RealmChangeListener<T> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        registrations.add(new Registration(listener,
                new Handler(looper != null ? looper : Looper.getMainLooper())));
    }

    void remove(RealmChangeListener<T> listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    void clear() {
        registrations.clear();
    }

    boolean isEmpty() {
        return registrations.isEmpty();
    }

    boolean belongsTo(Realm realm) {
        return this.realm == realm;
    }

    /** Posts one call per listener; a listener removed (or a Realm closed) meanwhile is skipped. */
    void fire() {
        for (Registration registration : registrations) {
            registration.handler.post(() -> {
                if (registrations.contains(registration) && (realm == null || !realm.isClosed())) {
                    registration.listener.onChange(owner);
                }
            });
        }
    }

    private final class Registration {
        final RealmChangeListener<T> listener;
        final Handler handler;

        Registration(RealmChangeListener<T> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}
