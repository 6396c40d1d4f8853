package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The exchange rate of the day.
 */
public class ExchangeRateEntity implements Serializable {
    private float amount;

    public float getAmount() {
        return amount;
    }
}
