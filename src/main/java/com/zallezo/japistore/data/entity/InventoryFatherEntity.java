/*
 * Describes an inventory count header as a serializable bean that Gson fills from JSON. It holds
 * dates, status and type as codes with display names, a warehouse, a zone, responsible names and
 * its line items. Lines of type InventoryChildEntity arrive under two separate keys into two
 * separate lists. Recounts nest as further InventoryFatherEntity objects, so one parse can build a
 * tree. None of the list fields is initialised, so each stays null when its key is absent.
 */
package com.zallezo.japistore.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InventoryFatherEntity implements Serializable {

    /**
     * The annotation repeats the field name, so it only fixes the JSON key as "details" even if
     * the field is renamed.
     */
    @SerializedName("details")
    private List<InventoryChildEntity> details;
    private String endDate;
    private int id;
    /**
     * Holds children parsed from "inventoryChildren", independently of details. Nothing merges or
     * compares the two lists.
     */
    @SerializedName("inventoryChildren")
    private List<InventoryChildEntity> inventoryChildren;
    private String inventoryDate;
    /**
     * Read from and written to the JSON key "warInventoryId". It is boxed, so it stays null when
     * that key is missing or null.
     */
    @SerializedName("warInventoryId")
    private Integer inventoryFatherId;
    private String name;
    /**
     * Self-typed list: each element can carry its own recountedInventories, and Gson builds the
     * nesting recursively to whatever depth the JSON has.
     */
    private List<InventoryFatherEntity> recountedInventories;
    private List<String> responsible;
    private String startDate;
    /**
     * status and type hold codes, while statusName and typeName hold text. Each has its own
     * setter, so a code and its name can hold values that do not match.
     */
    private int status;
    private String statusName;
    private int type;
    private String typeName;
    private WarehouseEntity warehouse;
    private int warehouseId;
    private String zone;

    public List<InventoryChildEntity> getDetails() {
        return details;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public List<InventoryChildEntity> getInventoryChildren() {
        return inventoryChildren;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public Integer getInventoryFatherId() {
        return inventoryFatherId;
    }

    public String getName() {
        return name;
    }

    public List<InventoryFatherEntity> getRecountedInventories() {
        return recountedInventories;
    }

    public List<String> getResponsible() {
        return responsible;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public WarehouseEntity getWarehouse() {
        return warehouse;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public String getZone() {
        return zone;
    }

    public void setDetails(List<InventoryChildEntity> details) {
        this.details = details;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventoryChildren(List<InventoryChildEntity> inventoryChildren) {
        this.inventoryChildren = inventoryChildren;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    public void setInventoryFatherId(Integer inventoryFatherId) {
        this.inventoryFatherId = inventoryFatherId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecountedInventories(List<InventoryFatherEntity> recountedInventories) {
        this.recountedInventories = recountedInventories;
    }

    public void setResponsible(List<String> responsible) {
        this.responsible = responsible;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWarehouse(WarehouseEntity warehouse) {
        this.warehouse = warehouse;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
