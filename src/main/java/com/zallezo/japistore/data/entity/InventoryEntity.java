/*
 * Describes one inventory session as a serializable bean. It holds a warehouse (by id and as a
 * nested Warehouse), a date, a closing time, a zone, type and status codes, and the names of those
 * responsible. Dates stay strings and codes stay bare ints. Only plain accessors exist, so nothing
 * is validated or derived.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InventoryEntity implements Serializable {

    private String closedAt;
    private int id;
    private String inventoryDate;
    /**
     * Starts as an empty list, so a new instance returns a non-null list. The getter hands out
     * this live list, so edits through it change the entity.
     */
    private List<String> responsible = new ArrayList<>();
    private int status;
    private int type;
    /**
     * setWarehouse leaves warehouseId untouched, and setWarehouseId leaves warehouse untouched, so
     * the two may disagree.
     */
    private Warehouse warehouse;
    private int warehouseId;
    private String zone;

    public String getClosedAt() {
        return closedAt;
    }

    public int getId() {
        return id;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public List<String> getResponsible() {
        return responsible;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public String getZone() {
        return zone;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    public void setResponsible(List<String> responsible) {
        this.responsible = responsible;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Minimal nested warehouse with only an id and a name. It is a different type from the
     * WarehouseEntity that InventoryFatherEntity uses.
     */
    public static class Warehouse implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
