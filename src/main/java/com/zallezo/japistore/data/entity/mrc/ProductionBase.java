/*
 * Gathers the fields shared by production inputs and outputs, which both extend this class and so
 * inherit these Gson-mapped fields. Each field is bound through SerializedName to a JSON key that
 * differs from its Java name. Renaming a field therefore leaves the Gson mapping intact, but
 * changing an annotation value breaks it for every subclass.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductionBase implements Serializable {
    @SerializedName("ciaCodcia")
    private String companyId;

    @SerializedName("tdoCodopr")
    private String documentType;

    @SerializedName("otrNumotr")
    private String numOrder;

    @SerializedName("prdCodprd")
    private String productCode;

    @SerializedName("prdDesesp")
    private String productDescription;

    /**
     * Quantity is a float. When its key is absent from the JSON, Gson leaves it at 0.0 rather than
     * null.
     */
    @SerializedName("kadCanpro")
    private float quantity;

    public String getCompanyId() {
        return companyId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getNumOrder() {
        return numOrder;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setNumOrder(String numOrder) {
        this.numOrder = numOrder;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
}
