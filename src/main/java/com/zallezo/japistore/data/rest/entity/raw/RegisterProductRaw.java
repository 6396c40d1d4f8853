/*
 * Collects the data needed to register a product. This covers the brand, category, unit and type
 * ids; the code, name, model and description text; an image URL; a list of warehouse ids;
 * free-form features; and a price list keyed by string. It is a plain mutable holder. Its
 * collection fields start as null, and the setters keep the exact collection passed in, so it
 * stays shared with the caller.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import com.zallezo.japistore.data.entity.PriceEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterProductRaw {
    private int brandId;
    private int categoryId;
    private String code;
    private String description;
    /**
     * The element type is Object, so any value can be added; nothing here limits what a feature
     * contains.
     */
    private ArrayList<Object> features;
    private String model;
    private String name;
    /**
     * Maps a string key to a PriceEntity. Being a HashMap, it allows one null key and gives no
     * defined iteration order.
     */
    private HashMap<String, PriceEntity> priceList;
    private int type;
    private int unitId;
    private String urlImage;
    /**
     * Holds a list of Integer ids, so one product can list several warehouses. It stays null until
     * setWarehouseId is called.
     */
    private ArrayList<Integer> warehouseId;

    public int getBrandId() {
        return brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Object> getFeatures() {
        return features;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, PriceEntity> getPriceList() {
        return priceList;
    }

    public int getType() {
        return type;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public ArrayList<Integer> getWarehouseId() {
        return warehouseId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatures(ArrayList<Object> features) {
        this.features = features;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceList(HashMap<String, PriceEntity> priceList) {
        this.priceList = priceList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setWarehouseId(ArrayList<Integer> warehouseId) {
        this.warehouseId = warehouseId;
    }
}
