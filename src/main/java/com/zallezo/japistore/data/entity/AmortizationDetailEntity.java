/*
 * Mutable, Serializable holder that ties a float amount and a payment date to the
 * SalesDocumentEntity it belongs to.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class AmortizationDetailEntity implements Serializable {

    private float amount;
    private String paymentDate;
    /**
     * Java serialization writes this reference too, so a non-null sale must itself be
     * Serializable.
     */
    private SalesDocumentEntity sale;

    public float getAmount() {
        return amount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public SalesDocumentEntity getSale() {
        return sale;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setSale(SalesDocumentEntity sale) {
        this.sale = sale;
    }
}
