/*
 * Serializable data holder for one warehouse: its identity, code and name, address, owning
 * subsidiary id, timestamps kept as strings, two int flags, and a nested settings object with
 * three optional Boolean switches.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so every non-transient field, including settings, must itself be
 * serializable for Java serialization to succeed. String, int and WarehouseSettings all are.
 */
public class WarehouseEntity implements Serializable {

    private String address;
    private String code;
    private String createdAt;
    private int flagActive;
    private int id;
    private int isMain;
    private String name;
    /**
     * Null until set, so callers reading its switches must check it first.
     */
    private WarehouseSettings settings;
    private int subsidiaryId;
    private String updatedAt;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getFlagActive() {
        return flagActive;
    }

    public int getId() {
        return id;
    }

    public int getIsMain() {
        return isMain;
    }

    public String getName() {
        return name;
    }

    public WarehouseSettings getSettings() {
        return settings;
    }

    public int getSubsidiaryId() {
        return subsidiaryId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSettings(WarehouseSettings settings) {
        this.settings = settings;
    }

    public void setSubsidiaryId(int subsidiaryId) {
        this.subsidiaryId = subsidiaryId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * WarehouseEntity and can only be created through one. Java serialization of a settings object
     * therefore also writes that outer warehouse.
     */
    public class WarehouseSettings implements Serializable {
        private Boolean assignEmployee;
        private Boolean showByFinishedProduct;
        private Boolean showByServiceProduct;

        /**
         * Returns the Boolean as stored, null included. Unlike the matching UserSession getters,
         * no null-to-false default is applied here.
         */
        public Boolean getAssignEmployee() {
            return assignEmployee;
        }

        public Boolean getShowByFinishedProduct() {
            return showByFinishedProduct;
        }

        public Boolean getShowByServiceProduct() {
            return showByServiceProduct;
        }

        public void setAssignEmployee(Boolean assignEmployee) {
            this.assignEmployee = assignEmployee;
        }

        public void setShowByFinishedProduct(Boolean showByFinishedProduct) {
            this.showByFinishedProduct = showByFinishedProduct;
        }

        public void setShowByServiceProduct(Boolean showByServiceProduct) {
            this.showByServiceProduct = showByServiceProduct;
        }
    }
}
