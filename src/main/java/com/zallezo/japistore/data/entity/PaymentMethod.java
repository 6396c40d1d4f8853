package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A payment method such as "CONTADO" or "CREDITO".
 */
public class PaymentMethod implements Serializable {
    private int id;
    private String code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
