package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A price of a price list. units holds the price per unit of measure, keyed by unit id, each
 * with its own ranges. ranges and units start empty, so they are never null unless the JSON holds
 * an explicit null.
 */
public class PriceEntity implements Serializable {
    private String id;
    private String name;
    private float price;
    private float quantity;
    private float wholeSalePrice;
    private List<RangeEntity> ranges = new ArrayList<>();
    private HashMap<String, PriceEntity> units = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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

    public float getWholeSalePrice() {
        return wholeSalePrice;
    }

    public List<RangeEntity> getRanges() {
        return ranges;
    }

    public void setRanges(List<RangeEntity> ranges) {
        this.ranges = ranges;
    }

    public HashMap<String, PriceEntity> getUnits() {
        return units;
    }
}
