/*
 * Serializable wrapper for a single float total, which stays 0 until setTotalSales is called.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class AmountSales implements Serializable {
    private float totalSales;

    public float getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(float totalSales) {
        this.totalSales = totalSales;
    }
}
