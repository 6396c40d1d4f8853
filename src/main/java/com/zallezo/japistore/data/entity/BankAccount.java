package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A bank account of the company, as the sales backend lists it.
 */
public class BankAccount implements Serializable {
    private int id;
    private String name;
    private String currencySymbol;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
