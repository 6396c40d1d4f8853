/*
 * Models a referral guide header read from JSON. It holds kardex and document numbers, auxCode, a
 * date, a work order name, user and warehouse fields, a state, and the period as month and year
 * strings. Each field maps through SerializedName to a key of the same name, except stateId and
 * userId, which use snake_case keys. All accessors just read or replace a field without checks.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferralGuide implements Serializable {
    @SerializedName("kardexNumber")
    private String kardexNumber;

    @SerializedName("auxCode")
    private String auxCode;

    /**
     * The date is a plain string that is never parsed here, so its format is whatever the JSON
     * supplied.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("documentNumber")
    private String documentNumber;

    @SerializedName("workOrderName")
    private String workOrderName;

    /**
     * Status is kept twice: as the text state and as the numeric stateId read from state_id.
     * Nothing here keeps the two in step, so setting one leaves the other unchanged.
     */
    @SerializedName("state")
    private String state;

    /**
     * stateId and userId are ints, so a missing state_id or user_id key leaves them at 0, which
     * cannot be told apart from a real 0.
     */
    @SerializedName("state_id")
    private int stateId;

    @SerializedName("user_id")
    private int userId;

    /**
     * codeUser is a string separate from the numeric userId. Both are stored side by side, and
     * neither is derived from the other.
     */
    @SerializedName("codeUser")
    private String codeUser;

    /**
     * Warehouse id and name are separate fields, so changing the id does not update the name.
     */
    @SerializedName("warehouseId")
    private String warehouseId;

    @SerializedName("warehouseName")
    private String warehouseName;

    @SerializedName("documentType")
    private String documentType;

    @SerializedName("month")
    private String month;

    @SerializedName("year")
    private String year;

    public String getAuxCode() {
        return auxCode;
    }

    public String getCodeUser() {
        return codeUser;
    }

    public String getDate() {
        return date;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getKardexNumber() {
        return kardexNumber;
    }

    public String getMonth() {
        return month;
    }

    public String getState() {
        return state;
    }

    public int getStateId() {
        return stateId;
    }

    public int getUserId() {
        return userId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getWorkOrderName() {
        return workOrderName;
    }

    public String getYear() {
        return year;
    }

    public void setAuxCode(String auxCode) {
        this.auxCode = auxCode;
    }

    public void setCodeUser(String codeUser) {
        this.codeUser = codeUser;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setKardexNumber(String kardexNumber) {
        this.kardexNumber = kardexNumber;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setWorkOrderName(String workOrderName) {
        this.workOrderName = workOrderName;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
