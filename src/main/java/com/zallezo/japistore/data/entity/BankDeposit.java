/*
 * Mutable holder for the details of one bank deposit: an account id, a beneficiary, a document
 * number, a payment date and an image URL, all stored as given. It does not implement
 * Serializable, unlike the other entities in this package.
 */
package com.zallezo.japistore.data.entity;

public class BankDeposit {

    /**
     * A boxed Integer, so it is null until set, and unboxing it into an int while unset throws
     * NullPointerException.
     */
    private Integer bankAccountId;
    private String beneficiary;
    private String documentNumber;
    /**
     * Kept as an unparsed String; no date format is checked here.
     */
    private String paymentDate;
    private String urlImage;

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setBankAccountId(Integer bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
