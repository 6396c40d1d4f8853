/*
 * Realm-persisted record of one sales document that Gson can map to and from JSON and Java
 * serialization can write out. Flat fields carry header values such as ids, amounts, currency and
 * dates kept as strings, while RealmList fields and single Realm links hold its line items,
 * payments, transactions and tax summaries. Accessors only read or replace fields, with no checks
 * or derived totals; getDate alone computes a value, turning onlineDate into a Date.
 */
package com.zallezo.japistore.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Date;

public class SalesDocumentRealm extends RealmObject implements Serializable {
    private int id;
    /**
     * Gson reads and writes this field under the JSON key "serie"; the same holds for serieId and
     * createdAt below, while fields without the annotation use their own field name as the key.
     */
    @SerializedName("serie")
    private String series;
    @SerializedName("serieId")
    private int serialId;
    @SerializedName("createdAt")
    private String dateCreated;
    private boolean isCashBox;
    private String hashOffline;
    private String dateFilter;
    /**
     * getDate parses this as a count of epoch milliseconds held in text, so a non-numeric value
     * here makes that method fall back to the current time.
     */
    private String onlineDate;
    private int terminalId;
    /**
     * Boxed so that null can mean no value; callers get these back as Integer, so unboxing a null
     * one throws NullPointerException.
     */
    private Integer cashId;
    private Integer employeeId;
    /**
     * Terminal id the constructor gives every new document; it is 0, the same as an unset int, so
     * a stored 0 reads the same whether it was set or not.
     */
    public static final int NO_TERMINAL = 0;
    private long customerId;
    private int paymentMethodId;
    private String warehouseName;
    private String commentary;
    private float discount;
    private float taxes;
    private float change;
    private String dateEmission;
    private float amountCash;
    private float subtotal;
    private float amount;
    /**
     * Unlike the float amounts around it, tip is a Float and may be null, so callers check it
     * before using it as a number.
     */
    private Float tip;
    private String currency;
    private float exchangeRate;
    private String number;
    private String typeDocumentCode;
    private String expiratedAt;
    private Boolean flagDispatch;
    private String nameDocument;
    private String ticketNumber;

    /**
     * Child collections; each setter swaps in the given list reference as a whole rather than
     * merging entries.
     */
    private RealmList<ItemSalesRealm> details;
    private RealmList<DetailPaymentRealm> detailsPayments;
    private RealmList<TransactionRealm> transactions;
    /**
     * Plain integer ids kept next to the transactions list; nothing here keeps the two in step.
     */
    private RealmList<Integer> transactionId;
    private TaxesAmountRealm taxesAmount;
    private TotalTaxesAmountRealm totalTaxesAmount;
    private CustomerRealm customer;


    /**
     * A new document starts with no cash id and with terminalId equal to NO_TERMINAL; every other
     * field keeps its Java default, such as 0, false or null.
     */
    public SalesDocumentRealm() {
        this.cashId = null;
        this.terminalId = NO_TERMINAL;
    }

    public CustomerRealm getCustomer() { return customer; }

    public void setCustomer(CustomerRealm customer) { this.customer = customer; }
    public void setNameDocument(String nameDocument) { this.nameDocument = nameDocument; }

    public String getNameDocument() { return nameDocument; }
    public void setTicketNumber(String ticketNumber) { this.ticketNumber = ticketNumber; }

    public String getTicketNumber() { return ticketNumber; }

    public void setFlagDispatch(Boolean flagDispatch) { this.flagDispatch = flagDispatch; }

    public Boolean getFlagDispatch() { return flagDispatch; }

    public void setExpiratedAt(String expiratedAt) { this.expiratedAt = expiratedAt; }

    public String getExpiratedAt() { return expiratedAt; }

    public void setTypeDocumentCode(String typeDocumentCode) { this.typeDocumentCode = typeDocumentCode; }

    public String getTypeDocumentCode() { return typeDocumentCode; }

    public void setTransactionId(RealmList<Integer> transactionId) { this.transactionId = transactionId; }

    public RealmList<Integer> getTransactionId() { return transactionId; }

    public void setTransactions(RealmList<TransactionRealm> transactions) { this.transactions = transactions; }

    public RealmList<TransactionRealm> getTransactions() { return transactions; }

    public void setNumber(String number) { this.number = number; }

    public String getNumber() { return number; }

    public void setExchangeRate(float exchangeRate) { this.exchangeRate = exchangeRate; }

    public float getExchangeRate() { return exchangeRate; }

    public void setCurrency(String currency) { this.currency = currency; }

    public String getCurrency() {
        return currency;
    }

    public void setOnlineDate(String onlineDate) { this.onlineDate = onlineDate; }

    public String getOnlineDate() { return onlineDate; }

    public void setCashId(Integer cashId) { this.cashId = cashId; }

    public Integer getCashId() {return cashId; }

    public void setEmployeeId(Integer employeeId) { this.employeeId = employeeId;}

    public Integer getEmployeeId() { return employeeId; }

    public void setTerminalId(int terminalId) { this.terminalId = terminalId; }

    public int getTerminalId() { return terminalId;}

    public void setDateFilter(String dateFilter) { this.dateFilter = dateFilter; }

    public String getDateFilter() { return dateFilter; }

    /**
     * The field is named isCashBox while the accessors are setCashBox and isCashBox, which
     * bean-style tools read as a property named cashBox.
     */
    public void setCashBox(boolean cashBox) { isCashBox = cashBox; }

    public boolean isCashBox() { return isCashBox; }

    public void setSerialId(int serialId) { this.serialId = serialId; }

    public int getSerialId() { return serialId; }

    public void setHashOffline(String hashOffline) { this.hashOffline = hashOffline;}

    public String getHashOffline() {return hashOffline; }

    public void setId(int id) {this.id = id;}

    public int getId() {return id;}

    public void setTaxesAmount(TaxesAmountRealm taxesAmount) { this.taxesAmount = taxesAmount; }

    public TaxesAmountRealm getTaxesAmount() { return taxesAmount; }

    public void setTotalTaxesAmount(TotalTaxesAmountRealm totalTaxesAmount) { this.totalTaxesAmount = totalTaxesAmount; }

    public TotalTaxesAmountRealm getTotalTaxesAmount() { return totalTaxesAmount; }

    public void setTip(Float tip) { this.tip = tip; }

    public Float getTip() { return tip; }

    public void setDetails(RealmList<ItemSalesRealm> details) { this.details = details;}

    public RealmList<ItemSalesRealm> getDetails() {return details; }

    public void setDetailsPayments(RealmList<DetailPaymentRealm> detailsPayments) { this.detailsPayments = detailsPayments;}

    public RealmList<DetailPaymentRealm> getDetailsPayments() {return detailsPayments; }

    public void setDateCreated(String dateCreated) {this.dateCreated = dateCreated;}

    public String getDateCreated() {return dateCreated;}

    public void setSeries(String series) {this.series = series;}

    public String getSeries() {return series;}

    public void setCustomerId(long customerId) { this.customerId = customerId; }

    public long getCustomerId() { return customerId; }

    public void setPaymentMethodId(int paymentMethodId) { this.paymentMethodId = paymentMethodId; }

    public int getPaymentMethodId() { return paymentMethodId; }

    public void setAmount(float amount) { this.amount = amount; }

    public float getAmount() { return amount; }

    public void setDateEmission(String dateEmission) { this.dateEmission = dateEmission;}

    public String getDateEmission() { return dateEmission;}

    public void setWarehouseName(String warehouseName) {this.warehouseName = warehouseName;}

    public String getWarehouseName() { return warehouseName;}

    public void setCommentary(String commentary) {this.commentary = commentary;}

    public String getCommentary() { return commentary;}

    public void setSubtotal(float subtotal) {this.subtotal = subtotal;}

    public float getSubtotal() { return subtotal;}

    public void setTaxes(float taxes) {this.taxes = taxes;}

    public float getTaxes() { return taxes;}

    public void setDiscount(float discount) {this.discount = discount;}

    public float getDiscount() { return discount;}

    public void setAmountCash(float amountCash) {this.amountCash = amountCash;}

    public float getAmountCash() { return amountCash;}

    public void setChange(float change) {this.change = change;}

    public float getChange() { return change;}

    /**
     * Converts onlineDate to a Date: "1000" becomes one second after the epoch, while null, empty,
     * non-numeric or out-of-range text lands in the catch and yields the current time, so the
     * result is never null.
     */
    public Date getDate() {
        try {
            long milliseconds = Long.parseLong(onlineDate);
            return new Date(milliseconds);
        } catch (Exception e){
            return new Date();
        }
    }

}
