/*
 * Pairs a string id with a float quantity that starts at 1 rather than 0 until setQuantity is
 * called.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;

public class Conversion implements Serializable {
    private String id;
    private float quantity = 1;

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
