/*
 * Holds the data of an amortization: customer, currency, bank account, reference, image URL and a
 * list of documents, each carrying its own list of quota payments. Data nests in three levels:
 * this object, then Documents, then QuotasPaid. The nested AdditionalInformation adds a single
 * date reference. Every member is a plain getter or setter with no checks, and the lists start as
 * null because no constructor sets them.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.List;

public class AmortizationRaw {

    private AdditionalInformation additionalInformation;
    /**
     * A String here, while TransactionRealm keeps bankAccountId as an Integer, so moving the value
     * between the two needs a conversion.
     */
    private String bankAccountId;
    private String currency;
    /**
     * A primitive long, so an unset customer reads as 0 rather than null.
     */
    private long customerId;
    private String description;
    private String documentNumber;
    /**
     * Stays null until setDocuments is called, so callers must check for null before iterating.
     */
    private List<Documents> documents;
    private String reference;
    private String urlImage;

    public AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public String getBankAccountId() {
        return bankAccountId;
    }

    public String getCurrency() {
        return currency;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Documents> getDocuments() {
        return documents;
    }

    public String getReference() {
        return reference;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setAdditionalInformation(AdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setBankAccountId(String bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocuments(List<Documents> documents) {
        this.documents = documents;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    /**
     * Wraps one dateReference string; it is kept as text and not parsed.
     */
    public static class AdditionalInformation {
        private String dateReference;

        public String getDateReference() {
            return dateReference;
        }

        public void setDateReference(String dateReference) {
            this.dateReference = dateReference;
        }
    }

    /**
     * One entry in documents, pairing salDocumentId and caDocumentId with an amount and the quota
     * payments applied to it.
     */
    public static class Documents {
        /**
         * Null until setPayments is called; no default list is created.
         */
        private List<QuotasPaid> payments;
        private int salDocumentId;
        private int caDocumentId;
        private float amount;

        public float getAmount() {
            return amount;
        }

        public int getCaDocumentId() {
            return caDocumentId;
        }

        public List<QuotasPaid> getPayments() {
            return payments;
        }

        public int getSalDocumentId() {
            return salDocumentId;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setCaDocumentId(int caDocumentId) {
            this.caDocumentId = caDocumentId;
        }

        public void setPayments(List<QuotasPaid> payments) {
            this.payments = payments;
        }

        public void setSalDocumentId(int salDocumentId) {
            this.salDocumentId = salDocumentId;
        }
    }



    /**
     * One quota payment inside Documents, holding amount and amountPayment as two separate floats,
     * plus an expiration date kept as text, an id and observations.
     */
    public static class QuotasPaid {
        private float amount;
        private float amountPayment;
        private String expirationDate;
        private int id;
        private String observations;

        public float getAmount() {
            return amount;
        }

        public float getAmountPayment() {
            return amountPayment;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public int getId() {
            return id;
        }

        public String getObservations() {
            return observations;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setAmountPayment(float amountPayment) {
            this.amountPayment = amountPayment;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setObservations(String observations) {
            this.observations = observations;
        }
    }
}
