/*
 * Describes a product entry into stock: a brand, a warehouse, and an array of items, each with a
 * product id, a quantity, a location and a minimum stock. The accessor names differ from the field
 * names, so the property names seen through the methods do not match the stored fields.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class EntryProductsRaw {
    private int brandId;
    /**
     * The field is named details, but it is read and written only through getItems and setItems;
     * anything that reads fields by name sees details.
     */
    private Item[] details;
    private int warehouseId;

    public int getBrandId() {
        return brandId;
    }

    /**
     * Returns the array itself, not a copy, so writing an element changes this object; the result
     * is null until setItems is called.
     */
    public Item[] getItems() {
        return details;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setItems(Item[] details) {
        this.details = details;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * Static nested class, so items can be created without an EntryProductsRaw instance.
     */
    public static class Item {
        private int productId;
        /**
         * A float, so fractional quantities are allowed; it is exposed as getStock and setStock
         * rather than under its field name.
         */
        private float quantity;
        private String location;
        /**
         * An int, while quantity is a float, so a minimum stock cannot be fractional.
         */
        private int minStock;

        public String getLocation() {
            return location;
        }

        public int getMinStock() {
            return minStock;
        }

        public int getProductId() {
            return productId;
        }

        public float getStock() {
            return quantity;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMinStock(int minStock) {
            this.minStock = minStock;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setStock(float quantity) {
            this.quantity = quantity;
        }
    }
}
