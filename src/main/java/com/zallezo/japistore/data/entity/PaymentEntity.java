package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A payment type. summaryCode groups types for the sale summary (for example "CNTC" for cash);
 * flagTypeTransaction tells income from expense.
 */
public class PaymentEntity implements Serializable {
    private int id;
    private String code;
    private String name;
    private int flagTypeTransaction;
    private String summaryCode;
    private int typeTransactionBankId;

    public PaymentEntity(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlagTypeTransaction() {
        return flagTypeTransaction;
    }

    public String getSummaryCode() {
        return summaryCode;
    }

    public int getTypeTransactionBankId() {
        return typeTransactionBankId;
    }
}
