/*
 * Holds a from/to pair of floats with a price for that span; nothing checks that from is not above
 * to, and all three start at 0.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;

public class Range implements Serializable {
    private float from;
    private float to;
    private float price;

    public float getFrom() {
        return from;
    }

    public float getPrice() {
        return price;
    }

    public float getTo() {
        return to;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setTo(float to) {
        this.to = to;
    }
}
