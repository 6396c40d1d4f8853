/*
 * Holds a product's stock figure as a mutable, Serializable bean with plain accessors: productId,
 * code, an autocomplete string and a float stock, none of them checked or derived.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class StocksDestEntity implements Serializable {
    public StocksDestEntity() {
    }

    private String autocomplete;
    private String code;
    private int productId;
    /**
     * Being a float, stock can hold fractional values such as 2.5, and negative values are not
     * rejected.
     */
    private float stock;

    public String getAutocomplete() {
        return autocomplete;
    }

    public String getCode() {
        return code;
    }

    public int getProductId() {
        return productId;
    }

    public float getStock() {
        return stock;
    }

    public void setAutocomplete(String autocomplete) {
        this.autocomplete = autocomplete;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }
}
