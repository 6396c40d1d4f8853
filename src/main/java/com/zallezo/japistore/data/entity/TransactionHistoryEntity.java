package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One payment in the history of a sale or a debt. urlImage is the photo of the voucher, when
 * one was taken.
 */
public class TransactionHistoryEntity implements Serializable {
    private float amount;
    private String createdAt;
    private String currencySymbol;
    private List<String> documents;
    private String paymentDate;
    private PaymentEntity typePayment;
    private TypeTransaction typeTransactionBank;
    private String urlImage;

    public float getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public List<String> getDocuments() {
        return documents;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public PaymentEntity getTypePayment() {
        return typePayment;
    }

    public TypeTransaction getTypeTransactionBank() {
        return typeTransactionBank;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
