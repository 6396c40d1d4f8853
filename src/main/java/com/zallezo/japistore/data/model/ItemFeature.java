/*
 * Persists a string id and name pair, with each accessor routed through a realmGet$/realmSet$
 * method so that a Realm proxy can supply the value.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_zallezo_japistore_data_model_ItemFeatureRealmProxyInterface;

public class ItemFeature extends RealmObject implements com_zallezo_japistore_data_model_ItemFeatureRealmProxyInterface {

    private String id;
    private String name;

    public ItemFeature() {
        // No defaults are assigned, so on an unmanaged instance getId and getName both return null
        // until their setters run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }


    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }
}
