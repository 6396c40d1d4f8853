/*
 * Carries a whole sales document as a mutable bean: header totals and payment figures,
 * identifiers, customer and employee, line details, related documents, transactions and state,
 * each reached through a plain getter and setter with no computation or checks. Nested static
 * classes model the parts that are objects of their own: line items with their product, the
 * related document, the employee, the state, the catalog type and the warehouse. The two tax
 * summary types and the per-line tax list reuse nested types of SalesDocumentRaw. Nothing here
 * keeps amount, subtotal, discount and taxes consistent with each other or with the details list.
 */
package com.zallezo.japistore.data.entity;

import com.zallezo.japistore.data.rest.entity.raw.SalesDocumentRaw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesDocumentEntity implements Serializable {
    /**
     * After construction, the three list fields hold empty ArrayLists from their initializers,
     * other references are null and all numbers are 0.
     */
    public SalesDocumentEntity() {
    }

    /**
     * Money fields are float, which keeps about seven significant digits. From 131072 upward the
     * gap between neighbouring floats is 0.015625, so two amounts one cent apart can be stored as
     * the same value.
     */
    private float amount;
    private float amountCash;
    private float amountCredit;
    private String amountInWords;
    private float change;
    /**
     * Each id is stored apart from its object (comEmployeeId and employee, customerId and
     * customer, salStatesId and state, paymentMethodId and payment), and no setter keeps the two
     * in step.
     */
    private int comEmployeeId;
    private String commentary;
    /**
     * createdAt, dateOnline and expiratedAt are plain strings. They are never parsed, so their
     * format is whatever was supplied, and nothing checks their order or validity.
     */
    private String createdAt;
    private String creditCardName;
    private String currency;
    private String currencySymbol;
    private CustomerEntity customer;
    private int customerId;
    private String dateOnline;
    /**
     * Starting with an empty list lets a fresh entity be iterated without a null check.
     */
    private List<DetailResponse> details = new ArrayList<>();
    private float discount;
    private String documentNumber;
    /**
     * documentNumber, documentNumberComplete, number, serie and ticketNumber are independent
     * strings. None is built from another here, so changing one leaves the others as they were.
     */
    private String documentNumberComplete;
    private DocumentRelated documentRelated;
    private float dueAmount;
    private EmployeeResponse employee;
    private float exchangeAmount;
    private float exchangeRate;
    private String expiratedAt;
    private int id;
    private String number;
    private PaymentEntity payment;
    private int paymentMethodId;
    /**
     * paymentState is an int held next to its own name and color strings, and no code here maps
     * one to the others.
     */
    private int paymentState;
    private String paymentStateColor;
    private String paymentStateName;
    private String qrUrl;
    /**
     * relatedDocuments, a list of strings, is kept apart from documentRelated, which holds at most
     * one DocumentRelated object; setting one does not fill the other.
     */
    private List<String> relatedDocuments = new ArrayList<>();
    private int salStatesId;
    private int salTypeDocumentId;
    private String serie;
    private StateResponse state;
    private float subtotal;
    private float taxes;
    /**
     * These two fields use nested types of SalesDocumentRaw, so changing those types changes this
     * entity's shape too.
     */
    private SalesDocumentRaw.TaxesAmount taxesAmount;
    private String ticketNumber;
    private SalesDocumentRaw.TotalTaxesAmount totalTaxesAmount;
    private List<TransactionSale> transactions = new ArrayList<>();
    private TypeCatalog typeCatalogSunat;
    private SeriesDocument typeDocument;
    private String typePaymentNames;
    private WarehouseSales warehouse;

    public float getAmount() {
        return amount;
    }

    public float getAmountCash() {
        return amountCash;
    }

    public float getAmountCredit() {
        return amountCredit;
    }

    public String getAmountInWords() {
        return amountInWords;
    }

    public float getChange() {
        return change;
    }

    public int getComEmployeeId() {
        return comEmployeeId;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreditCardName() {
        return creditCardName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getDateOnline() {
        return dateOnline;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing through the result changes
     * this entity, and a caller holding the list also sees later changes.
     */
    public List<DetailResponse> getDetails() {
        return details;
    }

    public float getDiscount() {
        return discount;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentNumberComplete() {
        return documentNumberComplete;
    }

    public DocumentRelated getDocumentRelated() {
        return documentRelated;
    }

    public float getDueAmount() {
        return dueAmount;
    }

    public EmployeeResponse getEmployee() {
        return employee;
    }

    public float getExchangeAmount() {
        return exchangeAmount;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public String getExpiratedAt() {
        return expiratedAt;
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

    public int getPaymentState() {
        return paymentState;
    }

    public String getPaymentStateColor() {
        return paymentStateColor;
    }

    public String getPaymentStateName() {
        return paymentStateName;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    /**
     * Returns the live list, in the same way as getDetails.
     */
    public List<String> getRelatedDocuments() {
        return relatedDocuments;
    }

    public int getSalStatesId() {
        return salStatesId;
    }

    public int getSalTypeDocumentId() {
        return salTypeDocumentId;
    }

    public String getSerie() {
        return serie;
    }

    public StateResponse getState() {
        return state;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTaxes() {
        return taxes;
    }

    public SalesDocumentRaw.TaxesAmount getTaxesAmount() {
        return taxesAmount;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public SalesDocumentRaw.TotalTaxesAmount getTotalTaxesAmount() {
        return totalTaxesAmount;
    }

    /**
     * Returns the live list, so changes made through it change this entity.
     */
    public List<TransactionSale> getTransactions() {
        return transactions;
    }

    public TypeCatalog getTypeCatalogSunat() {
        return typeCatalogSunat;
    }

    public SeriesDocument getTypeDocument() {
        return typeDocument;
    }

    public String getTypePaymentNames() {
        return typePaymentNames;
    }

    public WarehouseSales getWarehouse() {
        return warehouse;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAmountCash(float amountCash) {
        this.amountCash = amountCash;
    }

    public void setAmountCredit(float amountCredit) {
        this.amountCredit = amountCredit;
    }

    public void setAmountInWords(String amountInWords) {
        this.amountInWords = amountInWords;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public void setComEmployeeId(int comEmployeeId) {
        this.comEmployeeId = comEmployeeId;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDateOnline(String dateOnline) {
        this.dateOnline = dateOnline;
    }

    /**
     * Stores the caller's reference, so later edits to that list show up here. Passing null
     * replaces the empty default, and getDetails then returns null.
     */
    public void setDetails(List<DetailResponse> details) {
        this.details = details;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentNumberComplete(String documentNumberComplete) {
        this.documentNumberComplete = documentNumberComplete;
    }

    public void setDocumentRelated(DocumentRelated documentRelated) {
        this.documentRelated = documentRelated;
    }

    public void setDueAmount(float dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setEmployee(EmployeeResponse employee) {
        this.employee = employee;
    }

    public void setExchangeAmount(float exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExpiratedAt(String expiratedAt) {
        this.expiratedAt = expiratedAt;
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

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }

    public void setPaymentStateColor(String paymentStateColor) {
        this.paymentStateColor = paymentStateColor;
    }

    public void setPaymentStateName(String paymentStateName) {
        this.paymentStateName = paymentStateName;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    /**
     * The reference is kept as given; null replaces the empty default list.
     */
    public void setRelatedDocuments(List<String> relatedDocuments) {
        this.relatedDocuments = relatedDocuments;
    }

    public void setSalStatesId(int salStatesId) {
        this.salStatesId = salStatesId;
    }

    public void setSalTypeDocumentId(int salTypeDocumentId) {
        this.salTypeDocumentId = salTypeDocumentId;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public void setState(StateResponse state) {
        this.state = state;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setTaxesAmount(SalesDocumentRaw.TaxesAmount taxesAmount) {
        this.taxesAmount = taxesAmount;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setTotalTaxesAmount(SalesDocumentRaw.TotalTaxesAmount totalTaxesAmount) {
        this.totalTaxesAmount = totalTaxesAmount;
    }

    /**
     * The reference is kept as given; null makes getTransactions return null.
     */
    public void setTransactions(List<TransactionSale> transactions) {
        this.transactions = transactions;
    }

    public void setTypeCatalogSunat(TypeCatalog typeCatalogSunat) {
        this.typeCatalogSunat = typeCatalogSunat;
    }

    public void setTypeDocument(SeriesDocument typeDocument) {
        this.typeDocument = typeDocument;
    }

    public void setTypePaymentNames(String typePaymentNames) {
        this.typePaymentNames = typePaymentNames;
    }

    public void setWarehouse(WarehouseSales warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * A single line of the document. quantity, unitPrice, discount, subTotal, tax and taxAmount
     * are stored side by side, and none is computed from the others; for example, a quantity of 3
     * at a unitPrice of 10 does not set subTotal to 30. Because the class is static, it holds no
     * reference to an enclosing SalesDocumentEntity, so it can be created and serialized on its
     * own.
     */
    public static class DetailResponse implements Serializable {
        public DetailResponse() {
        }

        private int brandId;
        private String brandName;
        private int categoryId;
        private String categoryName;
        private String commentary;
        private String description;
        private float discount;
        /**
         * discountPercentage and discount are separate values with no conversion between them; 10
         * here does not turn a price of 50 into a discount of 5.
         */
        private float discountPercentage;
        private int id;
        private float price;
        private float priceCost;
        /**
         * The nested product carries its own id, unrelated in code to warProductsId.
         */
        private ItemResponse product;
        private String productCode;
        /**
         * quantity, unitQuantity and unitConversion are floats, so fractional amounts such as 0.5
         * can be stored, and they are not related to each other here.
         */
        private float quantity;
        private float salePrice;
        private float stockQuantity;
        private float subTotal;
        private float subtotalWithoutTax;
        private float tax;
        private float taxAmount;
        /**
         * Per-line tax entries start as an empty list, separate from the header's taxesAmount and
         * totalTaxesAmount.
         */
        private List<SalesDocumentRaw.TaxesRaw> taxes = new ArrayList<>();
        private String unitCode;
        private float unitConversion;
        private int unitId;
        private String unitName;
        private float unitPrice;
        private float unitQuantity;
        private int warProductsId;
        private int warWarehousesId;
        private String warehouseName;

        public int getBrandId() {
            return brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCommentary() {
            return commentary;
        }

        public String getDescription() {
            return description;
        }

        public float getDiscount() {
            return discount;
        }

        public float getDiscountPercentage() {
            return discountPercentage;
        }

        public int getId() {
            return id;
        }

        public float getPrice() {
            return price;
        }

        public float getPriceCost() {
            return priceCost;
        }

        public ItemResponse getProduct() {
            return product;
        }

        public String getProductCode() {
            return productCode;
        }

        public float getQuantity() {
            return quantity;
        }

        public float getSalePrice() {
            return salePrice;
        }

        public float getStockQuantity() {
            return stockQuantity;
        }

        public float getSubTotal() {
            return subTotal;
        }

        public float getSubtotalWithoutTax() {
            return subtotalWithoutTax;
        }

        public float getTax() {
            return tax;
        }

        public float getTaxAmount() {
            return taxAmount;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<SalesDocumentRaw.TaxesRaw> getTaxes() {
            return taxes;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public float getUnitConversion() {
            return unitConversion;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public float getUnitPrice() {
            return unitPrice;
        }

        public float getUnitQuantity() {
            return unitQuantity;
        }

        public int getWarProductsId() {
            return warProductsId;
        }

        public int getWarWarehousesId() {
            return warWarehousesId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCommentary(String commentary) {
            this.commentary = commentary;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public void setDiscountPercentage(float discountPercentage) {
            this.discountPercentage = discountPercentage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setPriceCost(float priceCost) {
            this.priceCost = priceCost;
        }

        public void setProduct(ItemResponse product) {
            this.product = product;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setSalePrice(float salePrice) {
            this.salePrice = salePrice;
        }

        public void setStockQuantity(float stockQuantity) {
            this.stockQuantity = stockQuantity;
        }

        public void setSubTotal(float subTotal) {
            this.subTotal = subTotal;
        }

        public void setSubtotalWithoutTax(float subtotalWithoutTax) {
            this.subtotalWithoutTax = subtotalWithoutTax;
        }

        public void setTax(float tax) {
            this.tax = tax;
        }

        public void setTaxAmount(float taxAmount) {
            this.taxAmount = taxAmount;
        }

        /**
         * Keeps the given reference; null replaces the empty default.
         */
        public void setTaxes(List<SalesDocumentRaw.TaxesRaw> taxes) {
            this.taxes = taxes;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public void setUnitConversion(float unitConversion) {
            this.unitConversion = unitConversion;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitPrice(float unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setUnitQuantity(float unitQuantity) {
            this.unitQuantity = unitQuantity;
        }

        public void setWarProductsId(int warProductsId) {
            this.warProductsId = warProductsId;
        }

        public void setWarWarehousesId(int warWarehousesId) {
            this.warWarehousesId = warWarehousesId;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }

    /**
     * A minimal pointer to another document: an id and two number strings. SalesDocumentEntity
     * holds at most one of these in documentRelated.
     */
    public static class DocumentRelated implements Serializable {
        public DocumentRelated() {
        }

        private String documentNumber;
        private String documentNumberComplete;
        private int id;

        public String getDocumentNumber() {
            return documentNumber;
        }

        public String getDocumentNumberComplete() {
            return documentNumberComplete;
        }

        public int getId() {
            return id;
        }

        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }

        public void setDocumentNumberComplete(String documentNumberComplete) {
            this.documentNumberComplete = documentNumberComplete;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Holds the employee's id, name, lastname and email as set, with no format check on the email.
     */
    public static class EmployeeResponse implements Serializable {
        public EmployeeResponse() {
        }

        private String email;
        private int id;
        private String lastname;
        private String name;

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getLastname() {
            return lastname;
        }

        public String getName() {
            return name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A product snapshot embedded in a detail line. type is an int that this code does not
     * interpret, and price and stock are floats set independently of the line's own price and
     * stockQuantity.
     */
    public static class ItemResponse implements Serializable {
        public ItemResponse() {
        }

        private String autoBarcode;
        private int categoryId;
        private String code;
        private String description;
        private int id;
        private String inlineFeatures;
        private String model;
        private String name;
        private float price;
        private float stock;
        private int type;
        private int unitId;
        private String urlImage;

        public String getAutoBarcode() {
            return autoBarcode;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getInlineFeatures() {
            return inlineFeatures;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public float getStock() {
            return stock;
        }

        public int getType() {
            return type;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getUrlImage() {
            return urlImage;
        }

        public void setAutoBarcode(String autoBarcode) {
            this.autoBarcode = autoBarcode;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInlineFeatures(String inlineFeatures) {
            this.inlineFeatures = inlineFeatures;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setStock(float stock) {
            this.stock = stock;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUrlImage(String urlImage) {
            this.urlImage = urlImage;
        }
    }

    /**
     * A document state with id, code, name, description and color. color is free text, and its
     * format is not checked.
     */
    public static class StateResponse implements Serializable {
        public StateResponse() {
        }

        private String code;
        private String color;
        private String description;
        private int id;
        private String name;

        public String getCode() {
            return code;
        }

        public String getColor() {
            return color;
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

        public void setCode(String code) {
            this.code = code;
        }

        public void setColor(String color) {
            this.color = color;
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
    }

    /**
     * A catalog entry with an id, a code and a description, referenced by the typeCatalogSunat
     * field.
     */
    public static class TypeCatalog implements Serializable {
        public TypeCatalog() {
        }

        private String code;
        private String description;
        private int id;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Holds only a warehouse code and name, with no id; the id for a line lives in
     * DetailResponse.warWarehousesId.
     */
    public static class WarehouseSales implements Serializable {
        public WarehouseSales() {
        }

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
