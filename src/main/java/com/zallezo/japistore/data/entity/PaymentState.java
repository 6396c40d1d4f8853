package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A payment state a sale can be in.
 */
public class PaymentState implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
