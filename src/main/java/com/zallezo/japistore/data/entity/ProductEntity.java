/*
 * Holds one product's data as a mutable bean: identifiers and codes, descriptive text, category,
 * brand and unit references, stock and price figures, and collections of features, taxes,
 * string-keyed prices and unit conversions. Every getter returns its field directly and every
 * setter replaces it. Lists and maps handed out are the live ones, so changes made through them
 * alter this object. The class declares no constructor and checks nothing, so any value, null
 * included, can be stored.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductEntity implements Serializable {

    /**
     * Starts as an empty list, so callers can add to it without a null check. setAlternateCode can
     * still replace it with null, and nothing here keeps inlineAlternateCode in step with this
     * list.
     */
    private List<String> alternateCode=new ArrayList<>();
    /**
     * Two separate feature lists, each starting empty. Nothing here copies entries from one into
     * the other.
     */
    private List<FeatureEntity> features=new ArrayList<>(),  categoryFeatures=new ArrayList<>();
    /**
     * Only unitName and unitCode start as empty strings; every other String here is null until
     * set. Timestamps such as deletedAt are plain strings, with no parsing or format check.
     */
    private String urlImage, code, model, description, name, autoBarcode,
            categoryName, brandName, unitName="", unitId, inlineAlternateCode, deletedAt, unitCode="";
    /**
     * HashMap has no defined iteration order, so code that lists prices cannot rely on the order
     * in which entries come back.
     */
    private HashMap<String, PriceEntity> priceList=new HashMap<>();
    /**
     * LinkedHashMap iterates in insertion order, so conversions come back in the order they were
     * put, unlike priceList.
     */
    private LinkedHashMap<String, ConversionEntity> conversions=new LinkedHashMap<>();
    private List<TaxesEntity> taxes=new ArrayList<>();
    /**
     * Float fields default to 0 when never set, so an unset stock or price reads the same as a
     * real zero.
     */
    private float discount, quantity, stock, minStock, priceCost, updatePrice;
    /**
     * flagActive and flagSales are ints here, not booleans, and default to 0 like the other int
     * fields.
     */
    private int flagActive, id, categoryId, brandId, type, itemToTransfer, destinyStock, flagSales;
    private boolean exceedTrasnfer, stateDelete, stateDiscount, added;
    /**
     * Explicitly false, which is also Java's default for the other boolean fields.
     */
    private boolean flagFree=false;
    /**
     * Public as well as reachable through getUpdatedAt and setUpdatedAt, so it can be read or
     * written without the accessors.
     */
    public String  updatedAt;

    /**
     * Returns the stored list itself, not a copy; adding to it changes this product.
     */
    public List<String> getAlternateCode() {
        return alternateCode;
    }

    public String getAutoBarcode() {
        return autoBarcode;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<FeatureEntity> getCategoryFeatures() {
        return categoryFeatures;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCode() {
        return code;
    }

    /**
     * The returned map keeps insertion order; entries added through it change this product
     * directly.
     */
    public LinkedHashMap<String, ConversionEntity> getConversions() {
        return conversions;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getDescription() {
        return description;
    }

    public int getDestinyStock() {
        return destinyStock;
    }

    public float getDiscount() {
        return discount;
    }

    public List<FeatureEntity> getFeatures() {
        return features;
    }

    public int getFlagActive() {
        return flagActive;
    }

    public int getFlagSales() {
        return flagSales;
    }

    public int getId() {
        return id;
    }

    public String getInlineAlternateCode() {
        return inlineAlternateCode;
    }

    public int getItemToTransfer() {
        return itemToTransfer;
    }

    public float getMinStock() {
        return minStock;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public float getPriceCost() {
        return priceCost;
    }

    /**
     * Returns the live map; puts and removes made by the caller change this product's prices.
     */
    public HashMap<String, PriceEntity> getPriceList() {
        return priceList;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getStock() {
        return stock;
    }

    public List<TaxesEntity> getTaxes() {
        return taxes;
    }

    public int getType() {
        return type;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public float getUpdatePrice() {
        return updatePrice;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isExceedTrasnfer() {
        return exceedTrasnfer;
    }

    public boolean isFlagFree() {
        return flagFree;
    }

    public boolean isStateDelete() {
        return stateDelete;
    }

    public boolean isStateDiscount() {
        return stateDiscount;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setAlternateCode(List<String> alternateCode) {
        this.alternateCode = alternateCode;
    }

    public void setAutoBarcode(String autoBarcode) {
        this.autoBarcode = autoBarcode;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryFeatures(List<FeatureEntity> categoryFeatures) {
        this.categoryFeatures = categoryFeatures;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The parameter type is LinkedHashMap rather than Map, so whatever is stored keeps a
     * predictable iteration order.
     */
    public void setConversions(LinkedHashMap<String, ConversionEntity> conversions) {
        this.conversions = conversions;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestinyStock(int destinyStock) {
        this.destinyStock = destinyStock;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setExceedTrasnfer(boolean exceedTrasnfer) {
        this.exceedTrasnfer = exceedTrasnfer;
    }

    public void setFeatures(List<FeatureEntity> features) {
        this.features = features;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public void setFlagFree(boolean flagFree) {
        this.flagFree = flagFree;
    }

    public void setFlagSales(int flagSales) {
        this.flagSales = flagSales;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInlineAlternateCode(String inlineAlternateCode) {
        this.inlineAlternateCode = inlineAlternateCode;
    }

    public void setItemToTransfer(int itemToTransfer) {
        this.itemToTransfer = itemToTransfer;
    }

    public void setMinStock(float minStock) {
        this.minStock = minStock;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceCost(float priceCost) {
        this.priceCost = priceCost;
    }

    /**
     * Keeps the given map itself; passing null makes getPriceList return null.
     */
    public void setPriceList(HashMap<String, PriceEntity> priceList) {
        this.priceList = priceList;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setStateDelete(boolean stateDelete) {
        this.stateDelete = stateDelete;
    }

    public void setStateDiscount(boolean stateDiscount) {
        this.stateDiscount = stateDiscount;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public void setTaxes(List<TaxesEntity> taxes) {
        this.taxes = taxes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUpdatePrice(float updatePrice) {
        this.updatePrice = updatePrice;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
