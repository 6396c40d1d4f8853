/*
 * Carries the header of an inventory session: a name, a type code, a warehouse id, a zone, start
 * and end dates as text, and the responsible names. It is a plain mutable property holder with no
 * logic. Unlike InventoriesRaw, it is not Serializable. Its responsible list starts as null rather
 * than empty, so getResponsible returns null until setResponsible is called.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.List;

public class InventoryFatherRaw {
    private String endDate;
    private String name;
    private List<String> responsible;
    private String startDate;
    /**
     * Stored as a plain int with no range check; it reads 0 when never set.
     */
    private int type;
    private int warehouseId;
    private String zone;

    public String getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public List<String> getResponsible() {
        return responsible;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public String getZone() {
        return zone;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResponsible(List<String> responsible) {
        this.responsible = responsible;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
