package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The stock of a product in one warehouse, as shown when requesting that product.
 */
public class ProductRequestEntity implements Serializable {
    private String name;
    private float stock;
    private int warehouseId;
    private String warehouseName;

    public String getName() {
        return name;
    }

    public float getStock() {
        return stock;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }
}
