/*
 * Describes one price entry: id, name, retail and wholesale prices, a quantity, a list of quantity
 * ranges and a map of further Price objects keyed by string, so prices can nest to any depth.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Price implements Serializable {
    private String id;
    private String name;
    private float price;
    private float wholeSalePrice;
    private float quantity;
    /**
     * Kept as a single string alongside the ranges list; nothing here keeps the two in step.
     */
    private String priceRangeValues;
    private List<Range> ranges = new ArrayList<>();
    /**
     * A HashMap gives no defined iteration order, and each Price stored here may hold units of its
     * own; the map is stored and returned by reference, so callers share it.
     */
    private HashMap<String, Price> units = new HashMap<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceRangeValues() {
        return priceRangeValues;
    }

    public float getQuantity() {
        return quantity;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public HashMap<String, Price> getUnits() {
        return units;
    }

    public float getWholeSalePrice() {
        return wholeSalePrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceRangeValues(String priceRangeValues) {
        this.priceRangeValues = priceRangeValues;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
    }

    public void setUnits(HashMap<String, Price> units) {
        this.units = units;
    }

    public void setWholeSalePrice(float wholeSalePrice) {
        this.wholeSalePrice = wholeSalePrice;
    }
}
