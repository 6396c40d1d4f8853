/*
 * Describes one tax with a getter and a setter for every field, so app code can build or adjust a
 * tax as well as read one parsed from the backend.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A tax of a product as the products backend sends it.
 */
public class TaxesEntity implements Serializable {
    private int id;
    private String name;
    private String code;
    /**
     * The percentage is held as a code string, not a number; convert it before any arithmetic.
     */
    private String codePercentage;
    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int flagSales;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodePercentage() {
        return codePercentage;
    }

    public void setCodePercentage(String codePercentage) {
        this.codePercentage = codePercentage;
    }

    public int getFlagSales() {
        return flagSales;
    }

    public void setFlagSales(int flagSales) {
        this.flagSales = flagSales;
    }
}
