package com.zallezo.japistore.data.entity.mrc;

/**
 * The kind of a production movement, sent as its int value.
 */
public enum TransactionType {
    PRODUCTION_INCOME(1);

    private final int value;

    TransactionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
