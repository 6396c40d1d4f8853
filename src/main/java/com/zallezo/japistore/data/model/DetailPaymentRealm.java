package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * One quota of a credit sale: its amount and due date.
 */
public class DetailPaymentRealm extends RealmObject {
    private float amount;
    private String expirationDate;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
