/*
 * Carries bank payment reference data as a serializable bean of five fields with plain getters and
 * setters. Dates and codes stay strings, so no format or validity is enforced here.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class DataBankEntity implements Serializable {
    /**
     * Boxed Integer, so null means no account was given, which is distinct from an account id of
     * 0.
     */
    private Integer bankAccountId;
    private String dateReference;
    private String documentNumber;
    private String paymentCode;
    private String reference;

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public String getDateReference() {
        return dateReference;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getReference() {
        return reference;
    }

    public void setBankAccountId(Integer bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setDateReference(String dateReference) {
        this.dateReference = dateReference;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
