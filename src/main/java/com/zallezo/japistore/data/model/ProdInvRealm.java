/*
 * Realm object for one counted row of an inventory taken on the device. It holds the product's id,
 * code, name, model and brand, its barcodes and image URL, the counted quantity next to the stock,
 * the location, a timestamp and typeInv. The class only stores values: nothing here compares
 * quantity with stock. key is an ordinary field with no primary-key annotation, so its uniqueness
 * rests on the code that writes the rows.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A product counted in an inventory being taken on the device. typeInv tells which kind of
 * inventory the row belongs to.
 */
public class ProdInvRealm extends RealmObject {
    private int id;
    /**
     * Identifies the row: the same product may be counted on several rows (locations).
     */
    private String key;
    private String code;
    private String name;
    private String model;
    private int brandId;
    private String autoBarcode;
    /**
     * Extra codes kept as a Realm list of CodeRealm, besides code and autoBarcode; the setter
     * replaces the whole list.
     */
    private RealmList<CodeRealm> alternateCode;
    private String urlImage;
    /**
     * Both quantity and stock are floats, so fractional counts such as 2.5 are stored as they are.
     */
    private float quantity;
    private float stock;
    private String location;
    /**
     * A long of milliseconds that reads 0 until setTimeMillis is called.
     */
    private long timeMillis;
    /**
     * An int code with no range check here; it reads 0 until setTypeInv is called, like every
     * primitive field of this class.
     */
    private int typeInv;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public RealmList<CodeRealm> getAlternateCode() {
        return alternateCode;
    }

    public void setAlternateCode(RealmList<CodeRealm> alternateCode) {
        this.alternateCode = alternateCode;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTypeInv(int typeInv) {
        this.typeInv = typeInv;
    }
}
