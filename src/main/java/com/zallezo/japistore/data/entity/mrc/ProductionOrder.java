/*
 * Models a production order read from JSON. It holds header fields (company, document type, user
 * and three date strings), the product with its quantity, and the list of ProductReception records
 * tied to the order. Each annotation value matches its Java name except numOrder's. Every accessor
 * simply returns or replaces a field without checks.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductionOrder implements Serializable {
    @SerializedName("companyId")
    private String companyId;

    /**
     * The JSON key is productionOrderId, while the field and its accessors say numOrder. Code
     * building this object by hand must use setNumOrder, and anything matching on JSON text must
     * use the key.
     */
    @SerializedName("productionOrderId")
    private String numOrder;

    @SerializedName("documentType")
    private String documentType;

    @SerializedName("userCode")
    private String userCode;

    @SerializedName("documentDate")
    private String documentDate;

    @SerializedName("activityDate")
    private String activityDate;

    @SerializedName("closeDate")
    private String closeDate;

    @SerializedName("productId")
    private String productId;

    @SerializedName("productDescription")
    private String productDescription;

    /**
     * Quantity is a float and reads 0.0 when its key is missing.
     */
    @SerializedName("quantity")
    private float quantity;

    /**
     * getReceptionProduct returns the stored field itself, so changes made through it alter this
     * order. The field is null rather than empty when its key is missing from the JSON.
     */
    @SerializedName("receptionProduct")
    private List<ProductReception> receptionProduct;

    public String getActivityDate() {
        return activityDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getNumOrder() {
        return numOrder;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public float getQuantity() {
        return quantity;
    }

    public List<ProductReception> getReceptionProduct() {
        return receptionProduct;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }


    public void setNumOrder(String numOrder) {
        this.numOrder = numOrder;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setReceptionProduct(List<ProductReception> receptionProduct) {
        this.receptionProduct = receptionProduct;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
