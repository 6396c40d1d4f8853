/*
 * A Realm-persisted triple of a from bound, a to bound and a price, all floats, with plain
 * accessors; nothing checks that from is at most to.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

public class RangeRealm  extends RealmObject {

    private float from;
    private float to;
    private float price;

    public float getFrom() {
        return from;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public float getTo() {
        return to;
    }

    public void setTo(float to) {
        this.to = to;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
