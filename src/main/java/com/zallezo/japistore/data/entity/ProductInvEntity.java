/*
 * Holds a product as seen from inventory: codes, text fields, brand, unit, location and stock
 * figures, plus a list of per-warehouse entries that each carry their own brand id and
 * string-keyed price map. Unlike ProductEntity, flagActive is a boolean here, and there are no
 * category, feature, tax or conversion fields. Getters return the stored lists and maps directly,
 * and setters replace them without checks.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductInvEntity implements Serializable {

    /**
     * Starts empty; setAlternateCode may swap in any list, null included.
     */
    private List<String> alternateCode=new ArrayList<>();
    /**
     * Each WarehouseProduct here is an inner-class instance bound to some ProductInvEntity, and
     * nothing requires it to be this one.
     */
    private List<WarehouseProduct> warehouses=new ArrayList<>();
    /**
     * All of these strings start as null. location has no counterpart in ProductEntity.
     */
    private String urlImage, code, model, description, name, autoBarcode, deletedAt,
            brandName, unitId, inlineAlternateCode, location;
    private float discount, quantity, stock, minStock, updatePrice;
    private int id, brandId, type;
    /**
     * A boolean, so it holds only active or not, while ProductEntity keeps a field of the same
     * name as an int.
     */
    private boolean flagActive;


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

    public String getCode() {
        return code;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getDescription() {
        return description;
    }

    public float getDiscount() {
        return discount;
    }

    public boolean isFlagActive() {
        return flagActive;
    }

    public int getId() {
        return id;
    }

    public String getInlineAlternateCode() {
        return inlineAlternateCode;
    }

    public String getLocation() {
        return location;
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

    public float getQuantity() {
        return quantity;
    }

    public float getStock() {
        return stock;
    }

    public int getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public float getUpdatePrice() {
        return updatePrice;
    }

    public String getUrlImage() {
        return urlImage;
    }

    /**
     * Returns the live list, so warehouses added through it belong to this product.
     */
    public List<WarehouseProduct> getWarehouses() {
        return warehouses;
    }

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

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setFlagActive(boolean flagActive) {
        this.flagActive = flagActive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInlineAlternateCode(String inlineAlternateCode) {
        this.inlineAlternateCode = inlineAlternateCode;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUpdatePrice(float updatePrice) {
        this.updatePrice = updatePrice;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setWarehouses(List<WarehouseProduct> warehouses) {
        this.warehouses = warehouses;
    }

    /**
     * Declared without static, so each instance holds a hidden reference to an enclosing
     * ProductInvEntity and can only be built as outer.new WarehouseProduct(). With Java
     * serialization, writing one also writes that enclosing product.
     */
    public class WarehouseProduct implements Serializable{
        /**
         * This brandId is separate from the enclosing product's brandId, and nothing keeps the two
         * equal.
         */
        private int warehouseId, brandId;
        /**
         * Starts as an empty HashMap per warehouse, so its iteration order is not defined.
         */
        private HashMap<String, PriceEntity> priceList=new HashMap<>();

        public int getBrandId() {
            return brandId;
        }

        public HashMap<String, PriceEntity> getPriceList() {
            return priceList;
        }

        public int getWarehouseId() {
            return warehouseId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setPriceList(HashMap<String, PriceEntity> priceList) {
            this.priceList = priceList;
        }

        public void setWarehouseId(int warehouseId) {
            this.warehouseId = warehouseId;
        }
    }
}
