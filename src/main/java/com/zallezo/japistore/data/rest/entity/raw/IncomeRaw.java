/*
 * Holds the data of one income record as plain mutable properties, with a nested holder for
 * beneficiary, comment and reference-date text. Every member is a private field behind a getter
 * and setter. Each getter and setter stores or returns the value with no check or conversion, so
 * whatever is set is what is read back. Both classes implement Serializable, so an instance and
 * its nested holder can go through Java object serialization. Every field is a String, a boxed
 * Integer or a primitive, and all of these are serializable too.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;

public class IncomeRaw implements Serializable {

    /**
     * Static nested class, so it can be built without an outer IncomeRaw instance. It is linked to
     * an income only through the additionalInformation field.
     */
    public static class AdditionalInformation implements Serializable{
        public String getBeneficiary() {
            return beneficiary;
        }

        public String getComment() {
            return comment;
        }

        public String getDateReference() {
            return dateReference;
        }

        public void setBeneficiary(String beneficiary) {
            this.beneficiary = beneficiary;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDateReference(String dateReference) {
            this.dateReference = dateReference;
        }

        /**
         * Like paymentDate, the reference date is kept as raw text; nothing here parses it or
         * checks its format.
         */
        private String beneficiary;
        private String comment;
        private String dateReference;
    }

    /**
     * Null by default, so getAdditionalInformation returns null until a holder is set.
     */
    private AdditionalInformation additionalInformation;
    /**
     * The primitive float fields default to 0.0 and the int fields to 0, so an unset amount reads
     * the same as a real zero. The Integer id fields default to null instead, which keeps an
     * absent id apart from the value 0.
     */
    private float amount;
    private Integer bankAccountId;
    private Integer cashId;
    private String currency;
    private String documentNumber;
    private Integer moduleOriginId;
    /**
     * Stored separately from amount. The class ties the two values together in no way, so each
     * must be set on its own.
     */
    private float paymentAmount;
    private String paymentDate;
    private int typeMovement;
    private Integer typePaymentId;
    private int typeTransaction;
    private Integer typeTransactionBankId;
    private String urlImage;


    public AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public float getAmount() {
        return amount;
    }

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public Integer getCashId() {
        return cashId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public Integer getModuleOriginId() {
        return moduleOriginId;
    }

    public float getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }


    public int getTypeMovement() {
        return typeMovement;
    }

    public Integer getTypePaymentId() {
        return typePaymentId;
    }

    public int getTypeTransaction() {
        return typeTransaction;
    }

    public Integer getTypeTransactionBankId() {
        return typeTransactionBankId;
    }

    public String getUrlImage() {
        return urlImage;
    }


    public void setAdditionalInformation(AdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBankAccountId(Integer bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCashId(Integer cashId) {
        this.cashId = cashId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }


    public void setModuleOriginId(Integer moduleOriginId) {
        this.moduleOriginId = moduleOriginId;
    }

    public void setPaymentAmount(float paymentAmount) {
        this.paymentAmount = paymentAmount;
    }


    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }


    public void setTypeMovement(int typeMovement) {
        this.typeMovement = typeMovement;
    }

    public void setTypePaymentId(Integer typePaymentId) {
        this.typePaymentId = typePaymentId;
    }

    public void setTypeTransaction(int typeTransaction) {
        this.typeTransaction = typeTransaction;
    }

    public void setTypeTransactionBankId(Integer typeTransactionBankId) {
        this.typeTransactionBankId = typeTransactionBankId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
