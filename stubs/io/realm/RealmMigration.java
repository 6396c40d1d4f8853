// Stand-in for Realm (io.realm.RealmMigration): the native engine can't run on the JVM. The
// in-memory store starts empty at the current model classes, so it never calls a migration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
