/*
 * Builds a flat reception record from an order id, a product id, an integer quantity and a
 * TransactionType, storing the type as its int value. It has no SerializedName annotations, so a
 * Gson mapping would use the field names as keys.
 */
package com.zallezo.japistore.data.entity.mrc;

public class ProductionReceptionRaw {
    private String orderProductionId;
    private String productId;
    private int quantity;
    private int transactionType;
    private String user;

    public ProductionReceptionRaw(String orderProductionId, String productId, int quantity, TransactionType transactionType) {
        this.orderProductionId = orderProductionId;
        this.productId = productId;
        this.quantity = quantity;
        // The enum is reduced to its int with getValue(), so a null transactionType throws
        // NullPointerException here. setTransactionType takes the raw int and skips this
        // conversion.
        this.transactionType = transactionType.getValue();
        // The user is always this fixed literal at construction; only setUser changes it.
        this.user = "demo.user";
    }

    public String getOrderProductionId() {
        return orderProductionId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public String getUser() {
        return user;
    }

    public void setOrderProductionId(String orderProductionId) {
        this.orderProductionId = orderProductionId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
