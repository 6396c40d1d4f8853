/*
 * Pairs a String id with a float quantity. Neither value is checked, so the quantity may be zero
 * or negative.
 */
package com.zallezo.japistore.data.entity;

public class ConversionEntity {

    private String id;
    private float quantity;

    public String getId() {
        return id;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
}
