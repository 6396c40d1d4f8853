/*
 * Holds one tax definition as a mutable, Serializable bean with a no-argument constructor and
 * plain getters and setters. Nothing is computed or checked, so each value is whatever was last
 * set or deserialized. The Gson annotation ties the taxLCBPER field to the JSON key "taxIcbper",
 * while every other field uses its own name as its key.
 */
package com.zallezo.japistore.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaleTax implements Serializable {
    /**
     * Fields start at Java defaults here: null for references and 0 for countryId and id.
     */
    public SaleTax() {
    }

    private String additionalInformation;
    private String catalog;
    private CatalogSunatEntity catalogTax;
    private String code;
    /**
     * countryId and id are primitives, so a missing value reads as 0 and cannot be told apart from
     * a real 0.
     */
    private int countryId;
    private String description;
    private int id;
    private String number;
    /**
     * The JSON name comes from this annotation, so renaming the Java field keeps the wire key, but
     * editing the annotation value stops the "taxIcbper" key from being read or written.
     */
    @SerializedName("taxIcbper")
    private TaxLCBPER taxLCBPER;
    private String type;
    private String typeCatalog;

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public String getCatalog() {
        return catalog;
    }

    public CatalogSunatEntity getCatalogTax() {
        return catalogTax;
    }

    public String getCode() {
        return code;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public TaxLCBPER getTaxLCBPER() {
        return taxLCBPER;
    }

    public String getType() {
        return type;
    }

    public String getTypeCatalog() {
        return typeCatalog;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setCatalogTax(CatalogSunatEntity catalogTax) {
        this.catalogTax = catalogTax;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTaxLCBPER(TaxLCBPER taxLCBPER) {
        this.taxLCBPER = taxLCBPER;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCatalog(String typeCatalog) {
        this.typeCatalog = typeCatalog;
    }
}
