package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * One product a customer bought: its code and name, the sale date and document, the unit price
 * and the quantity.
 */
public class CustomerProductsEntity implements Serializable {
    private String code;
    private String name;
    private String date;
    private String document;
    private float price;
    private float quantity;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getDocument() {
        return document;
    }

    public float getPrice() {
        return price;
    }

    public float getQuantity() {
        return quantity;
    }
}
