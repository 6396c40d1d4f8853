/*
 * Holds a quota record: a total amount, ids linking it to a user, a document and an employee, a
 * type code, an expiration date string, and a list of Details entries. Each Details entry has its
 * own status, payment type, dates and three amount figures. Both classes are plain mutable beans
 * whose setters store values as given, with no checks or computation.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.List;

public class QuotaEntity implements Serializable {
    /**
     * A float, so amounts are binary approximations; for example, 0.1f is stored as a value
     * slightly above 0.1.
     */
    private float amount;
    private int id, type, userId, documentId, employeeId;
    private String expirationDate;
    /**
     * Package-private and not initialized, so getDetails returns null until setDetails is called.
     */
    List<Details> details;

    public float getAmount() {
        return amount;
    }

    /**
     * May return null, so callers must check before iterating.
     */
    public List<Details> getDetails() {
        return details;
    }

    public int getDocumentId() {
        return documentId;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Static nested, so it can be created without a QuotaEntity instance.
     */
    public static class Details implements Serializable{
        private int id, status;
        private int ccDocumentId, typePaymentId;
        /**
         * Dates are kept as unparsed strings. Status is held both as the int status and as
         * statusName, and nothing here keeps the two in step.
         */
        private String statusName, expirationDate, createdAt;
        /**
         * Three separate amount figures, none computed from another here; any relation between
         * them must be kept by whoever sets them.
         */
        private float amount, amountPayment, amountPay;
        public float getAmount() {
            return amount;
        }

        public float getAmountPay() {
            return amountPay;
        }

        public float getAmountPayment() {
            return amountPayment;
        }

        public int getCcDocumentId() {
            return ccDocumentId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getTypePaymentId() {
            return typePaymentId;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setAmountPay(float amountPay) {
            this.amountPay = amountPay;
        }

        public void setAmountPayment(float amountPayment) {
            this.amountPayment = amountPayment;
        }

        public void setCcDocumentId(int ccDocumentId) {
            this.ccDocumentId = ccDocumentId;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setTypePaymentId(int typePaymentId) {
            this.typePaymentId = typePaymentId;
        }
    }
}
