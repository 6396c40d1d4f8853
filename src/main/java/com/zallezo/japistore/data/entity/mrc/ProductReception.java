/*
 * Holds one product reception record in plain mutable fields. Each getter returns exactly what the
 * matching setter last stored, with no parsing, defaults or checks. ProductionOrder keeps a list
 * of these records under its receptionProduct key. This class has no SerializedName annotations,
 * so a Gson mapping would use the Java field names themselves as JSON keys.
 */
package com.zallezo.japistore.data.entity.mrc;

import java.io.Serializable;

public class ProductReception implements Serializable {
    /**
     * Month and year are separate strings, not numbers, so any format or range rule is up to
     * whoever fills them; a value such as "03" is kept exactly as given.
     */
    private String month;
    private String year;
    private String documentType;
    private String subsidiaryId;
    private String warehouseId;
    private String productId;
    private String productionOrderId;
    /**
     * Transaction and register dates are also plain strings that nothing here parses, so any
     * ordering done on them directly compares text, not time.
     */
    private String transactionDate;
    private String transactionType;
    private String registerDate;
    private String registerMessage;
    /**
     * Register state, message and user are free text, stored unvalidated and independently of one
     * another.
     */
    private String registerState;
    private String registerUser;
    private String unitCode;
    private String companyId;
    /**
     * Quantities are float, so fractional amounts pass through, and an unset value reads as 0.0.
     * excedentQuantity is stored on its own and is not derived from quantity anywhere in this
     * class.
     */
    private float quantity;
    private float excedentQuantity;

    public String getCompanyId() {
        return companyId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public float getExcedentQuantity() {
        return excedentQuantity;
    }

    public String getMonth() {
        return month;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductionOrderId() {
        return productionOrderId;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getRegisterMessage() {
        return registerMessage;
    }

    public String getRegisterState() {
        return registerState;
    }

    public String getRegisterUser() {
        return registerUser;
    }

    public String getSubsidiaryId() {
        return subsidiaryId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getYear() {
        return year;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setExcedentQuantity(float excedentQuantity) {
        this.excedentQuantity = excedentQuantity;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductionOrderId(String productionOrderId) {
        this.productionOrderId = productionOrderId;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setRegisterMessage(String registerMessage) {
        this.registerMessage = registerMessage;
    }

    public void setRegisterState(String registerState) {
        this.registerState = registerState;
    }

    public void setRegisterUser(String registerUser) {
        this.registerUser = registerUser;
    }

    public void setSubsidiaryId(String subsidiaryId) {
        this.subsidiaryId = subsidiaryId;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
