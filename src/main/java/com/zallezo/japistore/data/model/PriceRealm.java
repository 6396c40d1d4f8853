package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A price of a product or category for one price list (its id).
 */
public class PriceRealm extends RealmObject {
    private String id;
    private float price;
    private float quantity;
    private float wholeSalePrice;
    private RealmList<RangeRealm> ranges;
    /**
     * The price per unit of measure, one element per unit with the unit id as its id.
     */
    private RealmList<PriceRealm> units;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getWholeSalePrice() {
        return wholeSalePrice;
    }

    public void setWholeSalePrice(float wholeSalePrice) {
        this.wholeSalePrice = wholeSalePrice;
    }

    public RealmList<RangeRealm> getRanges() {
        return ranges;
    }

    public void setRanges(RealmList<RangeRealm> ranges) {
        this.ranges = ranges;
    }

    public RealmList<PriceRealm> getUnits() {
        return units;
    }

    public void setUnits(RealmList<PriceRealm> units) {
        this.units = units;
    }
}
