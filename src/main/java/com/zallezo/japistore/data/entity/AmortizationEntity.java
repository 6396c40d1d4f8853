/*
 * Mutable, Serializable record of a sales document. It holds float money totals, a creation time
 * kept as a String, and linked customer, employee, payment and document-type objects next to their
 * numeric ids. Line details are held in a list of a nested class. Callers fill it through setters
 * and read it through getters, and no method computes, validates or cross-checks a value, so
 * totals such as subtotal, taxes, discount and amount stay exactly as they were set.
 */
package com.zallezo.japistore.data.entity;

import com.zallezo.japistore.data.rest.entity.response.EmployeeResponse;

import java.io.Serializable;
import java.util.List;

public class AmortizationEntity implements Serializable {

    /**
     * Amount, amountCredit, dueAmount, subtotal, taxes and discount are independent floats with no
     * relation enforced here; each defaults to 0 until its setter runs.
     */
    private float amount;
    private float amountCredit;
    private QuotaEntity caDocument;
    private String createdAt;
    private CustomerEntity customer;
    /**
     * Separate from customer: setting one leaves the other untouched, so code that changes the
     * customer object must also set this id if the two are to match.
     */
    private int customerId;
    /**
     * Null until setDetails is called, so code iterating the list from getDetails must handle
     * null.
     */
    private List<Detail> details;
    private float discount;
    private float dueAmount;
    /**
     * Typed with the REST response class, so this entity depends on the rest layer's
     * EmployeeResponse shape.
     */
    private EmployeeResponse employee;
    private int id;
    private String number;
    private PaymentEntity payment;
    /**
     * Not derived from payment; the id and the PaymentEntity object are stored and changed
     * separately.
     */
    private int paymentMethodId;
    /**
     * Kept apart from typeDocument, so changing one does not update the other.
     */
    private int salTypeDocumentId;
    private String serie;
    private float subtotal;
    private float taxes;
    private TypeDocument typeDocument;


    public float getAmount() {
        return amount;
    }

    public float getAmountCredit() {
        return amountCredit;
    }

    public QuotaEntity getCaDocument() {
        return caDocument;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this entity.
     */
    public List<Detail> getDetails() {
        return details;
    }

    public float getDiscount() {
        return discount;
    }

    public float getDueAmount() {
        return dueAmount;
    }

    public EmployeeResponse getEmployee() {
        return employee;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public PaymentEntity getPayment() {
        return payment;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public int getSalTypeDocumentId() {
        return salTypeDocumentId;
    }

    public String getSerie() {
        return serie;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTaxes() {
        return taxes;
    }

    public TypeDocument getTypeDocument() {
        return typeDocument;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAmountCredit(float amountCredit) {
        this.amountCredit = amountCredit;
    }

    public void setCaDocument(QuotaEntity caDocument) {
        this.caDocument = caDocument;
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

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDueAmount(float dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setEmployee(EmployeeResponse employee) {
        this.employee = employee;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPayment(PaymentEntity payment) {
        this.payment = payment;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setSalTypeDocumentId(int salTypeDocumentId) {
        this.salTypeDocumentId = salTypeDocumentId;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setTypeDocument(TypeDocument typeDocument) {
        this.typeDocument = typeDocument;
    }

    /**
     * Private and static: it needs no enclosing AmortizationEntity instance and can be named only
     * inside this class.
     */
    private static class Detail implements Serializable {
        private int id;
        private float price;
        private float quantity;
        /**
         * Id of the sales document this line belongs to, held as a plain int with no link to the
         * enclosing entity's id field.
         */
        private int salSaleDocumentsId;


        public int getId() {
            return id;
        }

        public float getPrice() {
            return price;
        }

        public float getQuantity() {
            return quantity;
        }

        public int getSalSaleDocumentsId() {
            return salSaleDocumentsId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setSalSaleDocumentsId(int salSaleDocumentsId) {
            this.salSaleDocumentsId = salSaleDocumentsId;
        }
    }
}
