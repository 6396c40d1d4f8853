/*
 * Holds one sales document as a mutable bean: header amounts and ids on the outer class, line
 * items in a list of DetailResponse and payments in a list of TransactionsResponse. Every method
 * is a plain getter or setter with no checks and no derived values. Totals such as subtotal,
 * taxes, discount and amount are therefore only as consistent as whoever filled them in. The outer
 * class and both nested classes implement Serializable, so a whole document and its two lists can
 * go through Java serialization together.
 */
package com.zallezo.japistore.data.rest.entity.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization needs every reachable object to be serializable. The lists are ArrayLists
 * holding the two nested classes below, which is why those classes also implement Serializable.
 */
public class SalesDocumentResponse implements Serializable {
    /**
     * Primitive float amounts start at 0 rather than null, so a value that was never set reads the
     * same as a real zero.
     */
    private float amount;
    private float amountCash;
    private float amountCredit;
    /**
     * Kept as its own string; nothing here rewrites it when amount changes, so the two can drift
     * apart.
     */
    private String amountInWords;
    /**
     * Primitive int ids default to 0, so an unset id cannot be told apart from a stored 0.
     */
    private int comCompanyId;
    private int comEmployeeId;
    private int comSubsidiaryId;
    private String commentary;
    private String creditCardName;
    /**
     * A free-form string that is not compared with the currency held by each TransactionsResponse.
     */
    private String currency;
    private int customerId;
    /**
     * Starts as an empty list, so a new object returns an empty list rather than null from
     * getDetails. setDetails replaces the reference and will store null if given null.
     */
    private List<DetailResponse> details = new ArrayList<>();
    private float discount;
    /**
     * Stored apart from serie and number; no method builds it from them, so changing one leaves
     * the others as they were.
     */
    private String documentNumberComplete;
    /**
     * No method applies exchangeRate; exchangeAmount holds whatever was set and is not computed
     * from amount and rate.
     */
    private float exchangeAmount;
    private float exchangeRate;
    /**
     * A plain string, so its date format is never parsed or checked here.
     */
    private String expiratedAt;
    private int id;
    private String number;
    private int paymentMethodId;
    private int salStatesId;
    private int salTypeDocumentId;
    /**
     * The serie text and serieId are set independently; nothing keeps them pointing at the same
     * series.
     */
    private String serie;
    private int serieId;
    private float subtotal;
    private float taxes;
    private int terminalId;
    /**
     * Boxed Float, unlike the other amounts, so it is null until set. Code that unboxes it into a
     * float throws NullPointerException in that case.
     */
    private Float tip;
    /**
     * Same rules as details: empty at first, and replaced by reference through setTransactions.
     */
    private List<TransactionsResponse> transactions = new ArrayList<>();
    private int userId;

    /**
     * One line item of the document. Its salSaleDocumentsId is a plain int that is not checked
     * against the outer document's id.
     */
    public static class DetailResponse implements Serializable {
        private int branId;
        private float discount;
        private int id;
        /**
         * subTotal is stored, not computed from price, quantity and discount. For example, setting
         * price to 2.5 and quantity to 4 leaves subTotal at its last set value, which is 0 on a
         * new object, not 10.
         */
        private float price;
        private float quantity;
        private int salSaleDocumentsId;
        /**
         * An int, while quantity is a float, so only quantity can carry a fractional amount such
         * as 1.5.
         */
        private int stockQuantity;
        private float subTotal;
        private int warProductsId;
        private int warWarehousesId;

        public DetailResponse() {
        }

        public int getBranId() {
            return this.branId;
        }

        public float getDiscount() {
            return this.discount;
        }

        public int getId() {
            return this.id;
        }

        public float getPrice() {
            return this.price;
        }

        public float getQuantity() {
            return this.quantity;
        }

        public int getSalSaleDocumentsId() {
            return this.salSaleDocumentsId;
        }

        public int getStockQuantity() {
            return this.stockQuantity;
        }

        public float getSubTotal() {
            return this.subTotal;
        }

        public int getWarProductsId() {
            return this.warProductsId;
        }

        public int getWarWarehousesId() {
            return this.warWarehousesId;
        }

        public void setBranId(int branId) {
            this.branId = branId;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setSalSaleDocumentsId(int salSaleDocumentsId) {
            this.salSaleDocumentsId = salSaleDocumentsId;
        }

        public void setStockQuantity(int stockQuantity) {
            this.stockQuantity = stockQuantity;
        }

        public void setSubTotal(float subTotal) {
            this.subTotal = subTotal;
        }

        public void setWarProductsId(int warProductsId) {
            this.warProductsId = warProductsId;
        }

        public void setWarWarehousesId(int warWarehousesId) {
            this.warWarehousesId = warWarehousesId;
        }
    }

    /**
     * One payment entry of the document, with its own currency field, separate from the outer
     * document's currency.
     */
    public static class TransactionsResponse implements Serializable {
        /**
         * amount and paymentAmount are two independent fields; setting one never changes the
         * other.
         */
        private float amount;
        private int companyId;
        private String currency;
        private int id;
        private float paymentAmount;
        private String paymentDate;
        private int salSaleDocumentsId;
        private int stateId;
        private int typePaymentId;

        public TransactionsResponse() {
        }

        public float getAmount() {
            return this.amount;
        }

        public int getCompanyId() {
            return this.companyId;
        }

        public String getCurrency() {
            return this.currency;
        }

        public int getId() {
            return this.id;
        }

        public float getPaymentAmount() {
            return this.paymentAmount;
        }

        public String getPaymentDate() {
            return this.paymentDate;
        }

        public int getSalSaleDocumentsId() {
            return this.salSaleDocumentsId;
        }

        public int getStateId() {
            return this.stateId;
        }

        public int getTypePaymentId() {
            return this.typePaymentId;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPaymentAmount(float paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public void setSalSaleDocumentsId(int salSaleDocumentsId) {
            this.salSaleDocumentsId = salSaleDocumentsId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public void setTypePaymentId(int typePaymentId) {
            this.typePaymentId = typePaymentId;
        }
    }

    /**
     * Leaves numbers at 0, strings and tip at null, and both lists empty.
     */
    public SalesDocumentResponse() {
    }

    public float getAmount() {
        return this.amount;
    }

    public float getAmountCash() {
        return this.amountCash;
    }

    public float getAmountCredit() {
        return this.amountCredit;
    }

    public String getAmountInWords() {
        return this.amountInWords;
    }

    public int getComCompanyId() {
        return this.comCompanyId;
    }

    public int getComEmployeeId() {
        return this.comEmployeeId;
    }

    public int getComSubsidiaryId() {
        return this.comSubsidiaryId;
    }

    public String getCommentary() {
        return this.commentary;
    }

    public String getCreditCardName() {
        return this.creditCardName;
    }

    public String getCurrency() {
        return this.currency;
    }

    public int getCustomerId() {
        return this.customerId;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing entries through it changes
     * this document.
     */
    public List<DetailResponse> getDetails() {
        return this.details;
    }

    public float getDiscount() {
        return this.discount;
    }

    public String getDocumentNumberComplete() {
        return this.documentNumberComplete;
    }

    public float getExchangeAmount() {
        return this.exchangeAmount;
    }

    public float getExchangeRate() {
        return this.exchangeRate;
    }

    public String getExpiratedAt() {
        return this.expiratedAt;
    }

    public int getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    public int getPaymentMethodId() {
        return this.paymentMethodId;
    }

    public int getSalStatesId() {
        return this.salStatesId;
    }

    public int getSalTypeDocumentId() {
        return this.salTypeDocumentId;
    }

    public String getSerie() {
        return this.serie;
    }

    public int getSerieId() {
        return this.serieId;
    }

    public float getSubtotal() {
        return this.subtotal;
    }

    public float getTaxes() {
        return this.taxes;
    }

    public int getTerminalId() {
        return this.terminalId;
    }

    /**
     * May return null when no tip was set, so unbox with care.
     */
    public Float getTip() {
        return this.tip;
    }

    public List<TransactionsResponse> getTransactions() {
        return this.transactions;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAmountCash(float amountCash) {
        this.amountCash = amountCash;
    }

    public void setAmountCredit(float amountCredit) {
        this.amountCredit = amountCredit;
    }

    public void setAmountInWords(String amountInWords) {
        this.amountInWords = amountInWords;
    }

    public void setComCompanyId(int comCompanyId) {
        this.comCompanyId = comCompanyId;
    }

    public void setComEmployeeId(int comEmployeeId) {
        this.comEmployeeId = comEmployeeId;
    }

    public void setComSubsidiaryId(int comSubsidiaryId) {
        this.comSubsidiaryId = comSubsidiaryId;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object.
     */
    public void setDetails(List<DetailResponse> details) {
        this.details = details;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDocumentNumberComplete(String documentNumberComplete) {
        this.documentNumberComplete = documentNumberComplete;
    }

    public void setExchangeAmount(float exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExpiratedAt(String expiratedAt) {
        this.expiratedAt = expiratedAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setSalStatesId(int salStatesId) {
        this.salStatesId = salStatesId;
    }

    public void setSalTypeDocumentId(int salTypeDocumentId) {
        this.salTypeDocumentId = salTypeDocumentId;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setSerieId(int serieId) {
        this.serieId = serieId;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public void setTip(Float tip) {
        this.tip = tip;
    }

    /**
     * Keeps the caller's list reference, as setDetails does.
     */
    public void setTransactions(List<TransactionsResponse> transactions) {
        this.transactions = transactions;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
