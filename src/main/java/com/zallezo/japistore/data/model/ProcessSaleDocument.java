/*
 * Realm object for one sale queued for sending. It links the SalesDocumentRealm to send and
 * records the sale's sync state, its server message and sale id, and the customer's name and
 * document number. getFormattedDate turns the stored Date into display text only when it is
 * called.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A sale waiting to be sent to the server, with the state of its sync.
 */
public class ProcessSaleDocument extends RealmObject {
    /**
     * Key of this queued sale; ProcessCustomer carries the same value to point back to it.
     */
    private long hash;
    private SalesDocumentRealm saleDocument;
    private String uuid;
    /**
     * The sync state of the sale: -1 failed and 1 sent are the ones the screens test.
     */
    private int stateId;
    private String typeDocument;
    private String message;
    /**
     * Kept as a Date; it must be set before getFormattedDate is called.
     */
    private Date date;
    private String customerName;
    private String customerDocumentNumber;
    /**
     * The server id of the sale; null until it was sent.
     */
    private Integer saleId;
    private long counter;
    private boolean isDuplicate;

    /**
     * The creation date as "yyyy-MM-dd HH:mm:ss".
     */
    public String getFormattedDate() {
        // Builds a new formatter on every call, using the device's default locale. A null date
        // makes format throw a NullPointerException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public SalesDocumentRealm getSaleDocument() {
        return saleDocument;
    }

    public void setSaleDocument(SalesDocumentRealm saleDocument) {
        this.saleDocument = saleDocument;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerDocumentNumber() {
        return customerDocumentNumber;
    }

    public void setCustomerDocumentNumber(String customerDocumentNumber) {
        this.customerDocumentNumber = customerDocumentNumber;
    }

    /**
     * Returns the boxed value, so unboxing it into an int before the sale has been sent throws a
     * NullPointerException.
     */
    public Integer getSaleId() {
        return saleId;
    }

    public void setSaleId(Integer saleId) {
        this.saleId = saleId;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public void setDuplicate(boolean isDuplicate) {
        this.isDuplicate = isDuplicate;
    }
}
