/*
 * A Realm-persisted payment transaction holding amounts, currency, document number, reference,
 * payment type, optional bank account and image URL. It only stores values, and nothing here links
 * amount to paymentAmount or checks the date string.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

public class TransactionRealm extends RealmObject {
    /**
     * Separate from paymentAmount below; nothing in this class keeps the two in step.
     */
    private float amount;
    /**
     * Boxed Integer, so null means no bank account is set, unlike typePaymentId, which falls back
     * to 0.
     */
    private Integer bankAccountId;
    private String currency;
    private String documentNumber;
    private float paymentAmount;
    /**
     * Stored as text; no date format is parsed or checked here.
     */
    private String paymentDate;
    private String reference;
    private int typePaymentId;
    private String urlImage;

    public float getAmount() {
        return amount;
    }

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public float getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getReference() {
        return reference;
    }

    public int getTypePaymentId() {
        return typePaymentId;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBankAccountId(Integer bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setPaymentAmount(float paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTypePaymentId(int typePaymentId) {
        this.typePaymentId = typePaymentId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
