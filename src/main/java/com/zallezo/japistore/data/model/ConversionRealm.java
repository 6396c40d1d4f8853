package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * A unit conversion of a product: the unit id and how many base units it holds.
 */
public class ConversionRealm extends RealmObject {
    private String id;
    private float quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
}
