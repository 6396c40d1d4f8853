/*
 * Serializable catalog entry holding ids, a code, a description, a value and the numbers
 * percentage, amount and subtotal. Besides its accessors it offers copy, which builds a detached
 * duplicate. Callers can then change the duplicate's fields without touching the source entry.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class CatalogSunatEntity implements Serializable {
    private float amount;
    private int catalogSunatId;
    private String code;
    private String description;
    private int id;
    /**
     * Percentage, amount and subtotal are stored independently; no method here derives one from
     * the others.
     */
    private float percentage;
    private float subtotal;
    private String value;
    /**
     * Builds a new instance and copies all eight fields one by one, so any field added to the
     * class must also be added here or copies will leave it at its default. The String fields
     * share references with the source, which is harmless because Strings are immutable. Setting
     * amount on the copy, for example, leaves the original's amount unchanged.
     */
    public CatalogSunatEntity copy() {
        CatalogSunatEntity entity = new CatalogSunatEntity();

        entity.id = this.id;
        entity.code = this.code;
        entity.description = this.description;
        entity.value = this.value;
        entity.percentage = this.percentage;
        entity.catalogSunatId = this.catalogSunatId;
        entity.amount = this.amount;
        entity.subtotal = this.subtotal;

        return entity;
    }

    public float getAmount() {
        return amount;
    }

    public int getCatalogSunatId() {
        return catalogSunatId;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public float getPercentage() {
        return percentage;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public String getValue() {
        return value;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCatalogSunatId(int catalogSunatId) {
        this.catalogSunatId = catalogSunatId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
