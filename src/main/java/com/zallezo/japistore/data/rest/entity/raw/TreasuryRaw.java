/*
 * Holds one cash-closing id, a list of cash ids and a warehouse id. It is a plain mutable holder
 * with getters and setters.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.List;

public class TreasuryRaw {
    private Integer cashClosingId;
    /**
     * setCashIds stores the list as given, without copying it, and the field stays null until
     * then.
     */
    private List<Integer> cashIds;
    private Integer warehouseId;

    public Integer getCashClosingId() {
        return cashClosingId;
    }

    public List<Integer> getCashIds() {
        return cashIds;
    }

    public Integer getWarehouseId() {
        return warehouseId;
    }

    public void setCashClosingId(Integer cashClosingId) {
        this.cashClosingId = cashClosingId;
    }

    public void setCashIds(List<Integer> cashIds) {
        this.cashIds = cashIds;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }
}
