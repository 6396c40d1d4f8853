// Stand-in for Realm (io.realm.DynamicRealm), the string-keyed Realm that migrations get: the
// native engine can't run on the JVM. Only the schema is offered.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
