/*
 * Describes a warehouse inventory count. Header fields give the inventory id, zone, warehouse and
 * date; a list holds the responsible names; and a list of per-product lines uses the nested
 * ProductInventory. Both classes are plain mutable carriers that implement Serializable and have a
 * readable toString. The outer toString nests the output of each line's own toString. The lists
 * start as empty ArrayLists, but the full constructor and the list setters replace them with
 * whatever reference is passed. The getters hand back that same list, so a caller that adds to it
 * changes this object's state.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InventoriesRaw implements Serializable {

    /**
     * One counted product line. The no-argument constructor leaves the ints at 0, computed at 0.0
     * and the strings null.
     */
    public static class ProductInventory  implements Serializable{

        public ProductInventory(){}

        /**
         * computed arrives as an int and is widened into the float field, so 12 becomes 12.0f.
         * Only setComputed can store a fractional count such as 2.5f.
         */
        public ProductInventory(int productId, int computed, String reason, int brandId, String location) {
            this.productId = productId;
            this.computed = computed;
            this.reason = reason;
            this.brandId = brandId;
            this.location = location;
        }

        public int getBrandId() {
            return brandId;
        }

        public float getComputed() {
            return computed;
        }

        public String getLocation() {
            return location;
        }

        public int getProductId() {
            return productId;
        }

        public String getReason() {
            return reason;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setComputed(float computed) {
            this.computed = computed;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        private int productId;
        private float computed;
        private String reason;
        private int brandId;
        private String location;

        /**
         * For example it gives ProductInventory{productId=5, computed=12.0, reason='damaged',
         * brandId=3, location='A1'}. String fields are wrapped in single quotes, and a null string
         * prints as 'null'.
         */
        @Override
        public String toString() {
            return "ProductInventory{" +
                    "productId=" + productId +
                    ", computed=" + computed +
                    ", reason='" + reason + '\'' +
                    ", brandId=" + brandId +
                    ", location='" + location + '\'' +
                    '}';
        }
    }

    /**
     * Stores both list references exactly as given, replacing the empty defaults. Passing null
     * leaves that field null, so its getter then returns null.
     */
    public InventoriesRaw(int warInventoryId, String zone, int warehouseId, String inventoryDate, List<String> responsible, List<ProductInventory> details) {
        this.warInventoryId = warInventoryId;
        this.zone = zone;
        this.warehouseId = warehouseId;
        this.inventoryDate = inventoryDate;
        this.responsible = responsible;
        this.details = details;
    }

    /**
     * Keeps both lists as their empty defaults, so getDetails and getResponsible return empty,
     * non-null lists until they are replaced.
     */
    public InventoriesRaw() {
    }

    private int warInventoryId;
    private String zone;
    private int warehouseId;
    private String inventoryDate;
    /**
     * Field initializers run before any constructor body, so the full constructor's assignments
     * overwrite these empty lists.
     */
    private List<String> responsible = new ArrayList<>();
    private List<ProductInventory> details = new ArrayList<>();


    /**
     * Returns the live list rather than a copy, so adding to or removing from it alters this
     * inventory.
     */
    public List<ProductInventory> getDetails() {
        return details;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public List<String> getResponsible() {
        return responsible;
    }

    public int getWarInventoryId() {
        return warInventoryId;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public String getZone() {
        return zone;
    }

    public void setDetails(List<ProductInventory> details) {
        this.details = details;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    public void setResponsible(List<String> responsible) {
        this.responsible = responsible;
    }

    public void setWarInventoryId(int warInventoryId) {
        this.warInventoryId = warInventoryId;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Each list prints through the List's own toString, which calls toString on every element. For
     * example, details prints as details=[ProductInventory{productId=5, ...}].
     */
    @Override
    public String toString() {
        return "InventoriesRaw{" +
                "warInventoryId=" + warInventoryId +
                ", zone='" + zone + '\'' +
                ", warehouseId=" + warehouseId +
                ", inventoryDate='" + inventoryDate + '\'' +
                ", responsible=" + responsible +
                ", details=" + details +
                '}';
    }
}
