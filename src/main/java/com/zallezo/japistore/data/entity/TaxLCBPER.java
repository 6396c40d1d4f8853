/*
 * Holds an amount, a year string and the flag df as a mutable, Serializable bean.
 */
package com.zallezo.japistore.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxLCBPER implements Serializable {
    public TaxLCBPER() {
    }

    private float amount;
    /**
     * Gson maps df to the key "default", a Java keyword. The initializer keeps df true when that
     * key is absent.
     */
    @SerializedName("default")
    private boolean df = true;
    private String year;

    public float getAmount() {
        return amount;
    }

    public String getYear() {
        return year;
    }

    public boolean isDf() {
        return df;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDf(boolean df) {
        this.df = df;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
