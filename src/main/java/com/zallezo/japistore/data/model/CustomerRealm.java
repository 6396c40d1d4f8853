/*
 * Stores a customer in Realm with identity, contact and company fields, several flags,
 * per-currency totals and debts, and the customer's own price list. Most members are plain getter
 * and setter pairs. The per-currency values are held as JSON strings, and getTotalSalesMap turns
 * totalSales back into a map with Gson. A managed object must be changed through these setters
 * inside a Realm write transaction.
 */
package com.zallezo.japistore.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.realm.RealmList;
import io.realm.RealmObject;
import java.util.Map;

/**
 * A customer kept on the device. flagTypePerson 1 is a person (dni); any other value a company
 * (ruc, rzSocial).
 */
public class CustomerRealm extends RealmObject {
    /**
     * A long, wider than the int ids used elsewhere in this class.
     */
    private long id;
    private String name;
    private String lastname;
    private String dni;
    private String ruc;
    private String rzSocial;
    private String address;
    private String phone;
    private String email;
    private int flagTypePerson;
    /**
     * A boxed Integer, so unlike the int flags it can be null; unboxing a null value throws
     * NullPointerException.
     */
    private Integer flagGeneric;
    private int prospect;
    private int comCompaniesId;
    private int userId;
    private float amountCustomer;
    private boolean isSales;
    /**
     * Totals and debts per currency, kept as the JSON text of a map such as {"PEN": 12.5}.
     */
    private String totalSales;
    /**
     * Uses the same JSON text form as totalSales, but this class has no map reader for it, so
     * callers parse it themselves.
     */
    private String debtsSales;
    /**
     * Owned Realm objects; on an unsaved customer the list is null until setPriceList is called.
     */
    private RealmList<PriceCustomerRealm> priceList;

    /**
     * totalSales read back as a map from currency code to amount; null when nothing is stored.
     */
    public Map<String, Float> getTotalSalesMap() {
        // Builds a new Gson on each call and parses through a TypeToken, so the values come back
        // as Float; for example {"PEN": 12.5, "USD": 3} gives PEN to 12.5 and USD to 3.0. Text
        // that is not valid JSON makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(totalSales, new TypeToken<Map<String, Float>>() {}.getType());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getRzSocial() {
        return rzSocial;
    }

    public void setRzSocial(String rzSocial) {
        this.rzSocial = rzSocial;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFlagTypePerson() {
        return flagTypePerson;
    }

    public void setFlagTypePerson(int flagTypePerson) {
        this.flagTypePerson = flagTypePerson;
    }

    public Integer getFlagGeneric() {
        return flagGeneric;
    }

    public void setFlagGeneric(Integer flagGeneric) {
        this.flagGeneric = flagGeneric;
    }

    public int getProspect() {
        return prospect;
    }

    public void setProspect(int prospect) {
        this.prospect = prospect;
    }

    public int getComCompaniesId() {
        return comCompaniesId;
    }

    public void setComCompaniesId(int comCompaniesId) {
        this.comCompaniesId = comCompaniesId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getAmountCustomer() {
        return amountCustomer;
    }

    public void setAmountCustomer(float amountCustomer) {
        this.amountCustomer = amountCustomer;
    }

    /**
     * Named setSales rather than setIsSales, and the field has no getter in this class.
     */
    public void setSales(boolean isSales) {
        this.isSales = isSales;
    }

    public String getTotalSales() {
        return totalSales;
    }

    /**
     * Expects the JSON map text that getTotalSalesMap parses; storing any other text makes that
     * reader fail.
     */
    public void setTotalSales(String totalSales) {
        this.totalSales = totalSales;
    }

    public String getDebtsSales() {
        return debtsSales;
    }

    public void setDebtsSales(String debtsSales) {
        this.debtsSales = debtsSales;
    }

    public RealmList<PriceCustomerRealm> getPriceList() {
        return priceList;
    }

    public void setPriceList(RealmList<PriceCustomerRealm> priceList) {
        this.priceList = priceList;
    }
}
