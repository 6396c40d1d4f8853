/*
 * Holds one customer's data as a mutable bean that Gson can fill from JSON and that Java
 * serialization can pass as a whole. It also declares two nested bean types, one for price lists
 * and one for document identity. Every member is a plain field with a getter and setter, so no
 * method derives or checks anything. Debt and sales figures are stored exactly as they are
 * received or set. Field names serve as JSON keys, except lastName, which maps to "lastname".
 */
package com.zallezo.japistore.data.entity;

import com.zallezo.japistore.data.rest.entity.raw.CustomerRaw;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerEntity implements Serializable {

    /**
     * This field's type is a nested class of the raw REST model, so this entity depends on that
     * class. Java serialization of a customer succeeds only if the object stored here is itself
     * serializable.
     */
    private CustomerRaw.AdditionalInformation additionalInformation;
    private String address;
    private float amountCustomer;
    private int comCompaniesId;
    /**
     * Starts at -1 instead of the long default of 0. A customer built with new, or parsed by Gson
     * from JSON with no id key, therefore reads -1 until setId stores a real value.
     */
    private long id = -1;
    private float debtAmount;
    /**
     * Null until set. The values are boxed Float, so get on an absent key returns null, and
     * unboxing that null into a float throws NullPointerException. The same holds for totalSales.
     */
    private Map<String, Float> debtsSales;
    private String dni;
    private String email;
    /**
     * Uses Integer instead of int, so a missing value stays null and can be told apart from an
     * explicit 0.
     */
    private Integer flagGeneric;
    private int flagTypePerson;
    /**
     * Gson reads and writes fields directly, so the JSON key for this flag is "isSales", while the
     * accessors are isSales() and setSales(boolean).
     */
    private boolean isSales;
    /**
     * Maps the JSON key "lastname" onto this camel-cased field in both directions. Without the
     * annotation, Gson would use "lastName".
     */
    @SerializedName("lastname")
    private String lastName;
    private String name;
    private String phone;
    private int prospect;
    private String ruc;
    private String rzSocial;
    /**
     * Begins as an empty list, so getSalPriceList is non-null on a new instance. The getter
     * returns this same list, so adding to it changes the customer directly.
     */
    private List<PriceListEntity> salPriceList = new ArrayList<>();
    private Map<String, Float> totalSales;
    /**
     * Filled separately from dni, ruc, name and lastName, and no code here keeps these values in
     * step.
     */
    private TypePerson typePerson;
    private int userId;

    public CustomerRaw.AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public String getAddress() {
        return address;
    }

    public float getAmountCustomer() {
        return amountCustomer;
    }

    public int getComCompaniesId() {
        return comCompaniesId;
    }

    public float getDebtAmount() {
        return debtAmount;
    }

    public Map<String, Float> getDebtsSales() {
        return debtsSales;
    }

    public String getDni() {
        return dni;
    }

    public String getEmail() {
        return email;
    }

    public Integer getFlagGeneric() {
        return flagGeneric;
    }

    public int getFlagTypePerson() {
        return flagTypePerson;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getProspect() {
        return prospect;
    }

    public String getRuc() {
        return ruc;
    }

    public String getRzSocial() {
        return rzSocial;
    }

    public List<PriceListEntity> getSalPriceList() {
        return salPriceList;
    }

    public Map<String, Float> getTotalSales() {
        return totalSales;
    }

    public TypePerson getTypePerson() {
        return typePerson;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSales() {
        return isSales;
    }

    public void setAdditionalInformation(CustomerRaw.AdditionalInformation additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmountCustomer(float amountCustomer) {
        this.amountCustomer = amountCustomer;
    }

    public void setComCompaniesId(int comCompaniesId) {
        this.comCompaniesId = comCompaniesId;
    }

    public void setDebtAmount(float debtAmount) {
        this.debtAmount = debtAmount;
    }

    public void setDebtsSales(Map<String, Float> debtsSales) {
        this.debtsSales = debtsSales;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlagGeneric(Integer flagGeneric) {
        this.flagGeneric = flagGeneric;
    }

    public void setFlagTypePerson(int flagTypePerson) {
        this.flagTypePerson = flagTypePerson;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProspect(int prospect) {
        this.prospect = prospect;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public void setRzSocial(String rzSocial) {
        this.rzSocial = rzSocial;
    }

    public void setSalPriceList(List<PriceListEntity> salPriceList) {
        this.salPriceList = salPriceList;
    }

    public void setSales(boolean sales) {
        isSales = sales;
    }

    public void setTotalSales(Map<String, Float> totalSales) {
        this.totalSales = totalSales;
    }

    public void setTypePerson(TypePerson typePerson) {
        this.typePerson = typePerson;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Price list row that refers to a customer, an employee and a warehouse by plain int ids only.
     * It holds no reference back to the owning CustomerEntity.
     */
    public static class PriceListEntity implements Serializable {

        private int comCustomersId;
        private int comEmployeeId;
        private String description;
        private int id;
        private String name;
        private int warWarehousesId;

        public int getComCustomersId() {
            return comCustomersId;
        }

        public int getComEmployeeId() {
            return comEmployeeId;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getWarWarehousesId() {
            return warWarehousesId;
        }

        public void setComCustomersId(int comCustomersId) {
            this.comCustomersId = comCustomersId;
        }

        public void setComEmployeeId(int comEmployeeId) {
            this.comEmployeeId = comEmployeeId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWarWarehousesId(int warWarehousesId) {
            this.warWarehousesId = warWarehousesId;
        }
    }

    /**
     * Groups a document name, a document number and a full name as three unchecked strings.
     */
    public static class TypePerson implements Serializable {
        private String documentName;
        private String documentNumber;
        private String fullName;

        public String getDocumentName() {
            return documentName;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public String getFullName() {
            return fullName;
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }
}
