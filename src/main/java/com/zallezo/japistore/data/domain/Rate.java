/*
 * A plain serializable holder of a product's tax rate. FormatUtils.findIgvRate picks from a
 * product's rates the one whose code is "01".
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;

/**
 * A tax rate of a product, as the sale screens use it.
 */
public class Rate implements Serializable {
    private int id;
    private String name;
    /**
     * Compared with equals against "01" when the IGV rate is looked up, so a rate with a null code
     * is never chosen.
     */
    private String code;
    private String codePercentage;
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

    public void setFlagSales(int flagSales) {
        this.flagSales = flagSales;
    }
}
