/*
 * Holds four independent lists of integer ids and string codes, each null until its setter runs.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransactionSaleRaw implements Serializable {
    private List<Integer> moduleIds;
    private List<Integer> typeMovements;
    private List<String> typePaymentCodes;
    private List<Integer> typePaymentIds;

    public List<Integer> getModuleIds() {
        return moduleIds;
    }

    public List<Integer> getTypeMovements() {
        return typeMovements;
    }

    public List<String> getTypePaymentCodes() {
        return typePaymentCodes;
    }

    public List<Integer> getTypePaymentIds() {
        return typePaymentIds;
    }

    public void setModuleIds(List<Integer> moduleIds) {
        // Each setter first assigns a new empty list and then overwrites it with the argument. The
        // field ends up holding the caller's own list, or null if null was passed.
        this.moduleIds = new ArrayList<>();
        this.moduleIds = moduleIds;
    }

    public void setTypeMovements(List<Integer> typeMovements) {
        this.typeMovements = new ArrayList<>();
        this.typeMovements = typeMovements;
    }

    public void setTypePaymentCodes(List<String> typePaymentCodes) {
        this.typePaymentCodes = new ArrayList<>();
        this.typePaymentCodes = typePaymentCodes;
    }

    public void setTypePaymentIds(List<Integer> typePaymentIds) {
        this.typePaymentIds = new ArrayList<>();
        this.typePaymentIds = typePaymentIds;
    }
}
