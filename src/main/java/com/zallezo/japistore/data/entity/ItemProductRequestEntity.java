package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * One product line of a product request. Setters only: it is built to be sent.
 */
public class ItemProductRequestEntity implements Serializable {
    private int productId;
    private int brandId;
    private String productName;
    private float quantity;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
}
