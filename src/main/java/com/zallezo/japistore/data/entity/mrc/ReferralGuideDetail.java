/*
 * Models one record read from JSON with an order number, date, product id and name, quantity and
 * state. It also carries the documentType, warehouseId, month and year fields that ReferralGuide
 * has under the same keys. Every SerializedName value equals its field name, and the accessors
 * only read or replace fields.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferralGuideDetail implements Serializable {
    @SerializedName("orderNumber")
    private String orderNumber;

    @SerializedName("date")
    private String date;

    @SerializedName("productId")
    private String productId;

    @SerializedName("productName")
    private String productName;

    @SerializedName("documentType")
    private String documentType;

    @SerializedName("warehouseId")
    private String warehouseId;

    /**
     * Month and year are strings, so leading zeros or other formatting arrive exactly as sent.
     */
    @SerializedName("month")
    private String month;

    @SerializedName("year")
    private String year;

    /**
     * Quantity is a float, unlike the int quantity in ProductionReceptionRaw, so fractional values
     * pass through, and an absent key leaves 0.0.
     */
    @SerializedName("quantity")
    private float quantity;

    /**
     * State here is only text; there is no numeric state id as in ReferralGuide.
     */
    @SerializedName("state")
    private String state;

    public String getDate() {
        return date;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getMonth() {
        return month;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getState() {
        return state;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getYear() {
        return year;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
