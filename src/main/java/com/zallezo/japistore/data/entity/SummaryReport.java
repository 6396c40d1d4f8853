/*
 * Holds an income and expense summary: totals, balances, percentages and a tree of named amounts.
 * Each DetailReport node carries a name, an amount and its own list of child DetailReport nodes,
 * so the detail lists nest to any depth. Nothing is computed, so balance, totals and percentages
 * are only what was set, not sums over the tree.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SummaryReport implements Serializable {
    public SummaryReport() {
    }

    private float balance;
    /**
     * The top level of the tree starts as an empty list, so a new report reads as having no detail
     * rows.
     */
    private List<DetailReport> detail = new ArrayList<>();
    private float lastBalance;
    private float otherEmployeesBalance;
    /**
     * The percentages are stored as given; the class accepts 25 and 0.25 alike, and nothing makes
     * the two add up to any total.
     */
    private float percentageExpense;
    private float percentageIncome;
    private float totalExpense;
    private float totalIncome;

    public float getBalance() {
        return balance;
    }

    /**
     * Returns the live list, so edits through it change this report.
     */
    public List<DetailReport> getDetail() {
        return detail;
    }

    public float getLastBalance() {
        return lastBalance;
    }

    public float getOtherEmployeesBalance() {
        return otherEmployeesBalance;
    }

    public float getPercentageExpense() {
        return percentageExpense;
    }

    public float getPercentageIncome() {
        return percentageIncome;
    }

    public float getTotalExpense() {
        return totalExpense;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setDetail(List<DetailReport> detail) {
        this.detail = detail;
    }

    public void setLastBalance(float lastBalance) {
        this.lastBalance = lastBalance;
    }

    public void setOtherEmployeesBalance(float otherEmployeesBalance) {
        this.otherEmployeesBalance = otherEmployeesBalance;
    }

    public void setPercentageExpense(float percentageExpense) {
        this.percentageExpense = percentageExpense;
    }

    public void setPercentageIncome(float percentageIncome) {
        this.percentageIncome = percentageIncome;
    }

    public void setTotalExpense(float totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public static class DetailReport implements Serializable {
        public DetailReport() {
        }

        private float amount;
        /**
         * A node is a leaf when this list is empty. To visit every amount, descend through
         * getDetail until a list is empty.
         */
        private List<DetailReport> detail = new ArrayList<>();
        private String name;

        public float getAmount() {
            return amount;
        }

        public List<DetailReport> getDetail() {
            return detail;
        }

        public String getName() {
            return name;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setDetail(List<DetailReport> detail) {
            this.detail = detail;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
