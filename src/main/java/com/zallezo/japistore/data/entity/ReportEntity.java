/*
 * Holds a report summary: a total, two Amount blocks for amounts and taxes, currency text, and
 * lists broken down by type, payment type and category. The nested classes form a hierarchy.
 * Detail carries id, name and totalAmount, Data adds a percentage, and Type and Category extend
 * Data, so every Type and Category entry has all four values. TypePayment keeps its own list of
 * plain Detail entries.
 */
package com.zallezo.japistore.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ReportEntity {
    private float totalAmount;
    /**
     * Not initialized, so getAmounts and getTaxes return null until set, while the three lists
     * below start empty.
     */
    private Amount amounts, taxes;
    private List<Type> type=new ArrayList<>();
    private List<TypePayment> typePayment=new ArrayList<>();
    private List<Category> category=new ArrayList<>();
    /**
     * Two separate strings; nothing here derives one from the other.
     */
    private String symbol, currency;

    public Amount getAmounts() {
        return amounts;
    }

    public List<Category> getCategory() {
        return category;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSymbol() {
        return symbol;
    }

    public Amount getTaxes() {
        return taxes;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public List<Type> getType() {
        return type;
    }

    public List<TypePayment> getTypePayment() {
        return typePayment;
    }

    public void setAmounts(Amount amounts) {
        this.amounts = amounts;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTaxes(Amount taxes) {
        this.taxes = taxes;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(List<Type> type) {
        this.type = type;
    }

    public void setTypePayment(List<TypePayment> typePayment) {
        this.typePayment = typePayment;
    }

    /**
     * One class serves both the amounts and taxes fields. amount, returns and net are each stored
     * as set, and net is not computed from the other two here.
     */
    public static class Amount{
        private float amount, returns, net;
        private String name;

        public float getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public float getNet() {
            return net;
        }

        public float getReturns() {
            return returns;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNet(float net) {
            this.net = net;
        }

        public void setReturns(float returns) {
            this.returns = returns;
        }
    }

    public static class TypePayment{
        private float amount;
        /**
         * Starts empty; its entries are plain Detail objects, so they carry no percentage.
         */
        private List<Detail> details=new ArrayList<>();
        private int id;
        /**
         * Holds both the int id and the string typePaymentId, stored independently of each other.
         */
        private String name, typePaymentId;
        public float getAmount() {
            return amount;
        }

        public List<Detail> getDetails() {
            return details;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTypePaymentId() {
            return typePaymentId;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setDetails(List<Detail> details) {
            this.details = details;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypePaymentId(String typePaymentId) {
            this.typePaymentId = typePaymentId;
        }
    }

    /**
     * Inherits id, name, totalAmount and percentage through Data and Detail, and adds taxes,
     * amount and code. totalAmount and amount are distinct fields that nothing here relates.
     */
    public static class Type extends Data{
        private float taxes, amount;
        private String code;

        public float getAmount() {
            return amount;
        }

        public String getCode() {
            return code;
        }

        public float getTaxes() {
            return taxes;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTaxes(float taxes) {
            this.taxes = taxes;
        }
    }

    /**
     * Adds nothing to Data, so a Category holds exactly id, name, totalAmount and percentage.
     */
    public static class Category extends Data{

    }

    /**
     * percentage is stored as given; nothing checks its range or computes it from totalAmount.
     */
    public static class Data extends Detail{
        private float percentage;

        public float getPercentage() {
            return percentage;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }
    }
    /**
     * Base of the hierarchy. It is declared after its subclasses, which Java allows for nested
     * classes.
     */
    public static class Detail {
        private int id;
        private String name;
        private float totalAmount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getTotalAmount() {
            return totalAmount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotalAmount(float totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
