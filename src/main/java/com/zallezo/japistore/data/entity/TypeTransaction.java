/*
 * Holds a bank transaction type's int id and name; TransactionHistoryEntity embeds it as
 * typeTransactionBank.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A type of bank transaction.
 */
public class TypeTransaction implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
