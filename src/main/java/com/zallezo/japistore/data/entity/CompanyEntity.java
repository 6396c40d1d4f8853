/*
 * Serializable company profile holding contact and identity strings, an int tax flag, a nested
 * Country and a nested Setting object. hasIgvIncluded is the only method that reads state rather
 * than returning a field, and it turns flagIgv into a boolean. Country and Setting are non-static
 * inner classes, so each carries a hidden reference to a CompanyEntity. Serializing either one
 * also writes that enclosing company, and code outside must create them as company.new Country()
 * or company.new Setting().
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

public class CompanyEntity implements Serializable {

    private String address;
    private String commerceCode;
    private String companyName;
    private String companyRzSocial;
    private Country country;
    private String credential;
    private String currency;
    private String email;
    /**
     * An int rather than a boolean; hasIgvIncluded treats only the value 1 as set.
     */
    private int flagIgv;
    /**
     * A plain int with no helper method, unlike flagIgv, so callers compare its value themselves.
     */
    private int flagUpdatePrice;
    private int id;
    private String phone;
    private String ruc;
    /**
     * Null until setSettings is called; reading a setting through getSettings().isMpos(), for
     * example, then throws NullPointerException.
     */
    private Setting settings;

    public String getAddress() {
        return address;
    }

    public String getCommerceCode() {
        return commerceCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyRzSocial() {
        return companyRzSocial;
    }

    public Country getCountry() {
        return country;
    }

    public String getCredential() {
        return credential;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public int getFlagIgv() {
        return flagIgv;
    }

    public int getFlagUpdatePrice() {
        return flagUpdatePrice;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getRuc() {
        return ruc;
    }

    public Setting getSettings() {
        return settings;
    }

    /**
     * True only when flagIgv equals exactly 1. For example, 0, 2 and -1 all give false, and a
     * field that was never set defaults to 0 and so gives false.
     */
    public boolean hasIgvIncluded() {
        return flagIgv == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCommerceCode(String commerceCode) {
        this.commerceCode = commerceCode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyRzSocial(String companyRzSocial) {
        this.companyRzSocial = companyRzSocial;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFlagIgv(int flagIgv) {
        this.flagIgv = flagIgv;
    }

    public void setFlagUpdatePrice(int flagUpdatePrice) {
        this.flagUpdatePrice = flagUpdatePrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public void setSettings(Setting settings) {
        this.settings = settings;
    }

    /**
     * Inner class holding a country code, an id and a name, with no validation of the code's
     * format.
     */
    public class Country implements Serializable {

        private String countryCode;
        private int id;
        private String name;

        public String getCountryCode() {
            return countryCode;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Inner class holding per-company switches. Most of them are primitive booleans that default
     * to false, while flagTip and showCash are boxed and can be null.
     */
    public class Setting implements Serializable {

        private boolean assignEmployee;
        private boolean autoDispatch;
        /**
         * An int stored as given; no range is checked here, and it defaults to 0.
         */
        private int digitCorrelativeSale;
        private boolean emailCustomerMandatory;
        private boolean flagCategoryPrice;
        /**
         * Boxed Boolean, so getFlagTip returns null when it was never set, and using that null in
         * a boolean context throws NullPointerException.
         */
        private Boolean flagTip;
        private boolean mpos;
        /**
         * Boxed like flagTip, so getShowCash may return null and carries the same unboxing risk.
         */
        private Boolean showCash;
        private boolean stockNegative;
        /**
         * An int code whose values are not interpreted in this class.
         */
        private int typePriceShown;

        public int getDigitCorrelativeSale() {
            return digitCorrelativeSale;
        }

        public Boolean getFlagTip() {
            return flagTip;
        }

        public Boolean getShowCash() {
            return showCash;
        }

        public int getTypePriceShown() {
            return typePriceShown;
        }

        public boolean isAssignEmployee() {
            return assignEmployee;
        }

        public boolean isAutoDispatch() {
            return autoDispatch;
        }

        public boolean isEmailCustomerMandatory() {
            return emailCustomerMandatory;
        }

        public boolean isFlagCategoryPrice() {
            return flagCategoryPrice;
        }

        public boolean isMpos() {
            return mpos;
        }

        public boolean isStockNegative() {
            return stockNegative;
        }

        public void setAssignEmployee(boolean assignEmployee) {
            this.assignEmployee = assignEmployee;
        }

        public void setAutoDispatch(boolean autoDispatch) {
            this.autoDispatch = autoDispatch;
        }

        public void setDigitCorrelativeSale(int digitCorrelativeSale) {
            this.digitCorrelativeSale = digitCorrelativeSale;
        }

        public void setEmailCustomerMandatory(boolean emailCustomerMandatory) {
            this.emailCustomerMandatory = emailCustomerMandatory;
        }

        public void setFlagCategoryPrice(boolean flagCategoryPrice) {
            this.flagCategoryPrice = flagCategoryPrice;
        }

        public void setFlagTip(Boolean flagTip) {
            this.flagTip = flagTip;
        }

        public void setMpos(boolean mpos) {
            this.mpos = mpos;
        }

        public void setShowCash(Boolean showCash) {
            this.showCash = showCash;
        }

        public void setStockNegative(boolean stockNegative) {
            this.stockNegative = stockNegative;
        }

        public void setTypePriceShown(int typePriceShown) {
            this.typePriceShown = typePriceShown;
        }
    }
}
