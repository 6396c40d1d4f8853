/*
 * Realm object for one product line of a request being prepared on the device. id, code, name,
 * brand, barcode and image URL describe the product, quantity and stock are floats kept side by
 * side, and timeMillis stamps the row. Unlike ProdInvRealm, it has no key or location field, so
 * each row stands for the product alone.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * A product added to a product request being prepared on the device.
 */
public class ProdReqRealm extends RealmObject {
    private int id;
    private String code;
    private String name;
    private int brandId;
    private String autoBarcode;
    private String urlImage;
    /**
     * A float, so fractional amounts such as 0.5 are kept; nothing here bounds it against stock.
     */
    private float quantity;
    private float stock;
    /**
     * Long milliseconds; the value reads 0 until setTimeMillis is called.
     */
    private long timeMillis;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getAutoBarcode() {
        return autoBarcode;
    }

    public void setAutoBarcode(String autoBarcode) {
        this.autoBarcode = autoBarcode;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getStock() {
        return stock;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
