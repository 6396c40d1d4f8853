/*
 * Serializable snapshot of one cash-box session. It holds the linked CashEntity and employee, the
 * opening and closing times, the currency and its symbol, the start and end amounts, and an
 * offline hash. Every field is set and read only through plain accessors, so no value is computed
 * or checked here. The amounts are boxed Floats, so a session can carry null for either one.
 */
package com.zallezo.japistore.data.entity;

import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;

import java.io.Serializable;

public class CashBoxListEntity implements Serializable {

    private CashEntity cash;
    /**
     * A String that stays null until set; nothing here ties it to dateOpened or createdAt, or
     * orders the times.
     */
    private String closedAt;
    private String createdAt;
    /**
     * Currency and currencySymbol are set separately, so nothing keeps the symbol matching the
     * currency.
     */
    private String currency;
    private String currencySymbol;
    private String dateOpened;
    private EmployeeResponse employee;
    /**
     * Boxed Float, so it may be null, for example when it was never set, and unboxing it into a
     * float then throws NullPointerException.
     */
    private Float endAmount;
    /**
     * Stored and returned as given; no hash is computed or checked in this class.
     */
    private String hashOffline;
    private int id;
    /**
     * Also boxed and nullable, with the same unboxing risk as endAmount.
     */
    private Float startAmount;

    public CashEntity getCash() {
        return cash;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDateOpened() {
        return dateOpened;
    }

    public EmployeeResponse getEmployee() {
        return employee;
    }

    public Float getEndAmount() {
        return endAmount;
    }

    public String getHashOffline() {
        return hashOffline;
    }

    public int getId() {
        return id;
    }

    public Float getStartAmount() {
        return startAmount;
    }

    public void setCash(CashEntity cash) {
        this.cash = cash;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDateOpened(String dateOpened) {
        this.dateOpened = dateOpened;
    }

    public void setEmployee(EmployeeResponse employee) {
        this.employee = employee;
    }

    public void setEndAmount(Float endAmount) {
        this.endAmount = endAmount;
    }

    public void setHashOffline(String hashOffline) {
        this.hashOffline = hashOffline;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartAmount(Float startAmount) {
        this.startAmount = startAmount;
    }
}
