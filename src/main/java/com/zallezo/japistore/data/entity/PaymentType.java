/*
 * Links a company to a payment type as a serializable bean with a priority, a quantity, a float
 * total and a document string, through plain accessors only. The payment type is held both as
 * comTypePaymentId and as the nested PaymentEntity. Setting one leaves the other unchanged.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class PaymentType implements Serializable {

    private int comCompanyId;
    private int comTypePaymentId;
    private int id;
    private String ntcDocument;
    private PaymentEntity paymentType;
    /**
     * Stored as given; nothing here sorts by priority or checks its range.
     */
    private int priority;
    private int quantity;
    /**
     * total is not derived from quantity; each is set on its own.
     */
    private float total;

    public int getComCompanyId() {
        return comCompanyId;
    }

    public int getComTypePaymentId() {
        return comTypePaymentId;
    }

    public int getId() {
        return id;
    }

    public String getNtcDocument() {
        return ntcDocument;
    }

    public PaymentEntity getPaymentType() {
        return paymentType;
    }

    public int getPriority() {
        return priority;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getTotal() {
        return total;
    }

    public void setComCompanyId(int comCompanyId) {
        this.comCompanyId = comCompanyId;
    }

    public void setComTypePaymentId(int comTypePaymentId) {
        this.comTypePaymentId = comTypePaymentId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNtcDocument(String ntcDocument) {
        this.ntcDocument = ntcDocument;
    }

    public void setPaymentType(PaymentEntity paymentType) {
        this.paymentType = paymentType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
