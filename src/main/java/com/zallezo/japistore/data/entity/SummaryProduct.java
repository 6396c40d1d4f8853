/*
 * Represents one line of a cash-closing product summary: the product's id, code and name, the code
 * of the unit the quantity is counted in, and the summed quantity.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The quantity of one product sold during a cash closing.
 */
public class SummaryProduct implements Serializable {
    private int productId;
    private String productCode;
    private String productName;
    private String unitCode;
    /**
     * A float, so fractional quantities such as 2.5 are kept.
     */
    private float total;

    public int getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public float getTotal() {
        return total;
    }
}
