/*
 * A Realm-persisted flat record of one product's identifiers, name, image link, quantity, stock, a
 * timestamp and a list of CodeRealm entries. Every member is a plain getter or setter with no
 * validation, defaults or derived values, so callers must set each field themselves; unset numbers
 * read as zero, and unset strings and the list read as null.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ProdTransferRealm extends RealmObject {

    private int id;
    private int key;
    private int brandId;
    private int baseUnit;
    private String code;
    private String name;
    private String autoBarcode;
    private String urlImage;
    /**
     * quantity and stock are separate floats; nothing here relates one to the other or bounds
     * either, so fractional and negative values are stored as given.
     */
    private float quantity;
    private long timeMillis;
    private float stock;
    /**
     * Stays null until setAlternateCode is called, since no constructor creates it, so callers
     * should check for null before iterating.
     */
    private RealmList<CodeRealm> alternateCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(int baseUnit) {
        this.baseUnit = baseUnit;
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

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public float getStock() {
        return stock;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public RealmList<CodeRealm> getAlternateCode() {
        return alternateCode;
    }

    public void setAlternateCode(RealmList<CodeRealm> alternateCode) {
        this.alternateCode = alternateCode;
    }
}
