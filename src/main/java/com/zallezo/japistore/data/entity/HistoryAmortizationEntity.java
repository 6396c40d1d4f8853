/*
 * Records one amortization entry as a serializable bean: an amount, an employee id, a creation
 * time string, a customer, a payment type, detail lines and document strings. The customer and the
 * payment type are each held twice, once as an int id and once as a nested entity. Nothing here
 * keeps each pair in step. Only plain getters and setters exist, so amount is stored as given and
 * is never summed from the details.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryAmortizationEntity implements Serializable {

    /**
     * Starts empty instead of null, as documents does, so a new instance can be iterated without a
     * null check. The getters return these same lists, so a caller's additions land in the entity.
     */
    private List<AmortizationDetailEntity> amortizationDetails = new ArrayList<>();
    private float amount;
    private int comEmployeeId;
    /**
     * Kept as a raw string, with no parsing or format check.
     */
    private String createdAt;

    /**
     * setCustomer does not update customerId, and setCustomerId does not update customer, so the
     * two may name different customers.
     */
    private CustomerEntity customer;
    private int customerId;
    private List<String> documents = new ArrayList<>();
    private int id;
    private int moduleId;
    private PaymentEntity typePayment;
    private int typePaymentId;
    private String urlImage;

    public List<AmortizationDetailEntity> getAmortizationDetails() {
        return amortizationDetails;
    }

    public float getAmount() {
        return amount;
    }

    public int getComEmployeeId() {
        return comEmployeeId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public int getCustomerId() {
        return customerId;
    }

    public List<String> getDocuments() {
        return documents;
    }

    public int getId() {
        return id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public PaymentEntity getTypePayment() {
        return typePayment;
    }

    public int getTypePaymentId() {
        return typePaymentId;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setAmortizationDetails(List<AmortizationDetailEntity> amortizationDetails) {
        this.amortizationDetails = amortizationDetails;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setComEmployeeId(int comEmployeeId) {
        this.comEmployeeId = comEmployeeId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDocuments(List<String> documents) {
        this.documents = documents;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setTypePayment(PaymentEntity typePayment) {
        this.typePayment = typePayment;
    }

    public void setTypePaymentId(int typePaymentId) {
        this.typePaymentId = typePaymentId;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
