package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A cash box of the company.
 */
public class CashEntity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
