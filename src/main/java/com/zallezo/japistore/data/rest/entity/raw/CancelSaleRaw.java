/*
 * Holds the data for cancelling a sale: a commentary, a kardex flag, a payment method id, an
 * optional typeCatalogSunatId, and lists of transactions and payment details. The list element
 * types are borrowed from SalesDocumentRaw, so changing those nested classes changes this class
 * too.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.ArrayList;
import java.util.List;

public class CancelSaleRaw {
    private String commentary;
    private boolean flagKardex;
    private int paymentMethodId;
    private List<SalesDocumentRaw.TransactionsRaw> transactions;
    /**
     * Boxed Integer, so it can stay null, while paymentMethodId defaults to 0.
     */
    private Integer typeCatalogSunatId;

    private List<SalesDocumentRaw.DetailsPayment> detailsPayments;

    /**
     * Starts both lists empty, so callers can add to them right away without a null check, unless
     * a setter later passes null.
     */
    public CancelSaleRaw(){
        transactions = new ArrayList<>();
        detailsPayments = new ArrayList<>();
    }

    public String getCommentary() {
        return commentary;
    }

    public List<SalesDocumentRaw.DetailsPayment> getDetailsPayments() {
        return detailsPayments;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public List<SalesDocumentRaw.TransactionsRaw> getTransactions() {
        // Returns the live list, so entries added through it belong to this object.
        return transactions;
    }

    public Integer getTypeCatalogSunatId() {
        return typeCatalogSunatId;
    }

    public boolean isFlagKardex() {
        return flagKardex;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setDetailsPayments(List<SalesDocumentRaw.DetailsPayment> detailsPayments) {
        this.detailsPayments = detailsPayments;
    }

    public void setFlagKardex(boolean flagKardex) {
        this.flagKardex = flagKardex;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setTransactions(List<SalesDocumentRaw.TransactionsRaw> transactions) {
        // Replaces the list reference; the caller's list is stored as given, not copied.
        this.transactions = transactions;
    }

    public void setTypeCatalogSunatId(Integer typeCatalogSunatId) {
        this.typeCatalogSunatId = typeCatalogSunatId;
    }
}
