/*
 * Holds one line of an inventory count as a serializable bean. The line names a product and a
 * brand, each by id and as a nested entity, and carries stock, computed, difference and adjustment
 * quantities, plus a location and a reason. Every value is stored as given through plain setters.
 * diff is not derived from stock and computed, so whoever fills the object decides what it holds.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class InventoryChildEntity implements Serializable {

    /**
     * All quantity fields use float, so fractional amounts are accepted.
     */
    private float adjustment;
    private BrandEntity brand;
    private int brandId;
    private float computed;
    private float diff;
    /**
     * documentId and inventoryId are bare ints; no object reference links this line back to a
     * parent inventory.
     */
    private int documentId;
    private int flagFather;
    private int id;
    private int inventoryId;
    private String location;
    /**
     * product and productId, like brand and brandId, are set independently, and no setter updates
     * its partner.
     */
    private ProductEntity product;
    private int productId;
    private String reason;
    private float stock;

    public float getAdjustment() {
        return adjustment;
    }

    public BrandEntity getBrand() {
        return brand;
    }

    public int getBrandId() {
        return brandId;
    }

    public float getComputed() {
        return computed;
    }

    public float getDiff() {
        return diff;
    }

    public int getDocumentId() {
        return documentId;
    }

    public int getFlagFather() {
        return flagFather;
    }

    public int getId() {
        return id;
    }

    public int getInventoryId() {
        return inventoryId;
    }

    public String getLocation() {
        return location;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public int getProductId() {
        return productId;
    }

    public String getReason() {
        return reason;
    }

    public float getStock() {
        return stock;
    }

    public void setAdjustment(float adjustment) {
        this.adjustment = adjustment;
    }

    public void setBrand(BrandEntity brand) {
        this.brand = brand;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setComputed(float computed) {
        this.computed = computed;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setFlagFather(int flagFather) {
        this.flagFather = flagFather;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventoryId(int inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }
}
