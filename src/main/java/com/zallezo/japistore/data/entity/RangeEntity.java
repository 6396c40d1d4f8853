/*
 * Holds one price range as three floats, from, to and price, with plain accessors; setters store
 * any values, so nothing here keeps from at or below to.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class RangeEntity implements Serializable {
        private float from, to, price;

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
