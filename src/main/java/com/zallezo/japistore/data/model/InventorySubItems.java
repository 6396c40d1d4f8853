/*
 * Holds one quantity recorded at a named location, with a long id and a parent reference typed as
 * query results of InventoryProcessDetail, matching the subItems list that InventoryProcessDetail
 * holds. Accessors pass through realmGet$/realmSet$ pairs, and there is no public setter for the
 * parent.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmResults;
import io.realm.com_zallezo_japistore_data_model_InventorySubItemsRealmProxyInterface;

public class InventorySubItems extends RealmObject implements com_zallezo_japistore_data_model_InventorySubItemsRealmProxyInterface {

    private long id;
    private String location;
    private float quantity;
    private RealmResults<InventoryProcessDetail> parent;

    public InventorySubItems() {
        // Injection runs before the parent assignment below so that the setter works on a proxy
        // instance.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Only the parent gets a value; location starts null and id and quantity start at 0,
        // unlike InventoryProcessDetail, whose strings start empty.
        realmSet$parent(null);
    }

    public long getId() {
        return realmGet$id();
    }

    public String getLocation() {
        return realmGet$location();
    }

    /**
     * Returns null on a fresh unmanaged instance, since the constructor sets nothing else.
     */
    public RealmResults<InventoryProcessDetail> getParent() {
        return realmGet$parent();
    }

    public float getQuantity() {
        return realmGet$quantity();
    }


    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$location() {
        return this.location;
    }

    public RealmResults realmGet$parent() {
        return this.parent;
    }

    @Override
    public float realmGet$quantity() {
        return this.quantity;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    public void realmSet$parent(RealmResults parent) {
        this.parent = parent;
    }

    @Override
    public void realmSet$quantity(float quantity) {
        this.quantity = quantity;
    }

    public void setId(long id) {
        realmSet$id( id );
    }

    public void setLocation(String location) {
        realmSet$location( location );
    }

    /**
     * Stores the float as given; fractional or negative quantities are not rejected.
     */
    public void setQuantity(float quantity) {
        realmSet$quantity( quantity );
    }
}
