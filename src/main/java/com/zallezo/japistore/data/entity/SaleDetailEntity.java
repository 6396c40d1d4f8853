/*
 * Holds the detail of a sale as a three-level tree. The sale has header strings and a list of
 * OrderDetail entries, each naming a product and unit. Each OrderDetail holds UnitDetail entries,
 * and each UnitDetail holds Detail lines with price, quantity and subtotal. Lists start empty at
 * every level, so a new object can be filled by adding to them. No level sums its children;
 * quantity and subtotal are stored as set.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaleDetailEntity implements Serializable {

    /**
     * All header fields are strings, both dates included; they start null and are not parsed.
     */
    private String date, dateTicket,terminalName, warehouseName, employeeName;
    /**
     * Entries keep the order in which they are added or set; getOrderedDetails hands out this same
     * list.
     */
    private List<OrderDetail> orderedDetails=new ArrayList<>();

    public String getDate() {
        return date;
    }

    public String getDateTicket() {
        return dateTicket;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public List<OrderDetail> getOrderedDetails() {
        return orderedDetails;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateTicket(String dateTicket) {
        this.dateTicket = dateTicket;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setOrderedDetails(List<OrderDetail> orderedDetails) {
        this.orderedDetails = orderedDetails;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Static nested and Serializable, so it can be created on its own and written out along with
     * its sale.
     */
    public static class OrderDetail implements Serializable{
        private List<UnitDetail> detailsUnit=new ArrayList<>();
        /**
         * unitId is an int here, while UnitDetail names its unit by the string unitCode; nothing
         * links the two.
         */
        private int unitId, productId;
        private String productName, productCode;
        public List<UnitDetail> getDetailsUnit() {
            return detailsUnit;
        }

        public String getProductCode() {
            return productCode;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setDetailsUnit(List<UnitDetail> detailsUnit) {
            this.detailsUnit = detailsUnit;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }
    }

    public static class UnitDetail implements Serializable{
        /**
         * Stored values, not sums of the Detail lines beneath. For example, lines with subtotals
         * 10.5 and 4.5 would add to 15, but this subtotal stays whatever was set.
         */
        private float quantity, subtotal;
        private String symbol, unitCode;
        /**
         * Refers to SaleDetailEntity.Detail below, not ReportEntity.Detail, which shares the name;
         * code that imports both must qualify one.
         */
        private List<Detail> details=new ArrayList<>();

        public List<Detail> getDetails() {
            return details;
        }

        public float getQuantity() {
            return quantity;
        }

        public float getSubtotal() {
            return subtotal;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public void setDetails(List<Detail> details) {
            this.details = details;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setSubtotal(float subtotal) {
            this.subtotal = subtotal;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }
    }

    /**
     * Line level of the tree. Each line carries its own currency and currencySymbol, so lines
     * under one UnitDetail can each name a currency.
     */
    public static class Detail implements Serializable{
        private int id, unitId, warProductsId;
        /**
         * subtotal is set, not computed from price times quantity. Price 2.5 and quantity 4
         * suggest 10, but the field holds whatever the setter was given.
         */
        private float price, quantity, subtotal;
        private String currency, currencySymbol, documentNumber, unitCode, productCode;
        public String getCurrency() {
            return currency;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getDocumentNumber() {
            return documentNumber;
        }

        public int getId() {
            return id;
        }

        public float getPrice() {
            return price;
        }

        public String getProductCode() {
            return productCode;
        }

        public float getQuantity() {
            return quantity;
        }

        public float getSubtotal() {
            return subtotal;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public int getUnitId() {
            return unitId;
        }

        public int getWarProductsId() {
            return warProductsId;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setSubtotal(float subtotal) {
            this.subtotal = subtotal;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setWarProductsId(int warProductsId) {
            this.warProductsId = warProductsId;
        }
    }
}
