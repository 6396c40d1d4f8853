/*
 * Holds one sale document as a mutable bean of amounts, identifiers, date strings and nested line
 * items, payments, transactions and tax totals, shaped for JSON through Gson. Three fields are
 * renamed on the wire by @SerializedName. The class computes nothing: every amount, including
 * subtotals, taxes and totals, is stored exactly as the caller sets it, so keeping totals
 * consistent with the detail lists is up to whoever fills it. The constructor stamps dateOnline
 * and marks the instance as mobile and offline, and setters fill the rest afterwards. Every type
 * here implements Serializable, so a whole document can go through Java serialization as long as
 * the List objects handed to the setters are serializable too.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no no-argument constructor, so code that builds instances itself must supply
 * dateOnline. When Gson parses JSON into this class, it allocates the object without running the
 * constructor or the field initializers. flagMobile and flagOffline then stay false and every list
 * stays null unless the JSON supplies it.
 */
public class SalesDocumentRaw implements Serializable {

    /**
     * Money fields are float, which keeps about seven significant decimal digits. Above 131072 the
     * gap between neighbouring float values is 0.015625, which is more than a cent, so large
     * amounts cannot hold every cent exactly.
     */
    private float amount;
    private float amountCash;
    private float amountCredit;
    /**
     * cashId is a boxed Integer and may be null. Primitive ids such as paymentMethodId and
     * terminalId read 0 until set, so for them zero and "never set" look the same.
     */
    private Integer cashId;
    private float change;
    private String commentary;
    private String creditCardName;
    private String currency;
    /**
     * customerId stays null until setCustomerId is called, so a sale without a customer carries
     * null rather than 0.
     */
    private Long customerId=null;

    /**
     * Gson reads and writes this field under the JSON key "createdAt". The getter and setter keep
     * the Java name dateCreated.
     */
    @SerializedName("createdAt")
    private String dateCreated;
    /**
     * Every date here is a plain string that is neither parsed nor checked, so callers must agree
     * on the format among themselves.
     */
    private String dateEmission;
    private String dateFilter;
    /**
     * dateOnline is the only field the constructor fills from an argument.
     */
    private String dateOnline;
    private float discount;
    private float exchangeRate;
    private String expiratedAt;
    /**
     * flagDispatch is a boxed Boolean, so besides true and false it can be null when nobody has
     * decided dispatch.
     */
    private Boolean flagDispatch;
    private String number;
    private int paymentMethodId;
    /**
     * The JSON keys "serie" and "serieId" are pinned by these annotations, so renaming serial or
     * serialId in Java leaves the wire format unchanged.
     */
    @SerializedName("serie")
    private String serial;
    @SerializedName("serieId")
    private int serialId;
    private float subtotal;
    private float taxes;
    private Integer employeeId;
    /**
     * taxesAmount and totalTaxesAmount start null and nothing here creates them, so readers must
     * check for null before reaching into them.
     */
    private TaxesAmount taxesAmount;
    private int terminalId;
    private String ticketNumber;
    /**
     * tip is a boxed Float, so a missing tip can stay null. The primitive amounts above it read 0
     * instead.
     */
    private Float tip;
    private TotalTaxesAmount totalTaxesAmount;
    /**
     * transactionId is created empty by the constructor, not at declaration like the three lists
     * below. An instance Gson builds without the constructor therefore has it null unless the JSON
     * provides it.
     */
    private List<Integer> transactionId;
    private String warehouseName;

    /**
     * These two flags have no getter or setter, so outside the class they can be read only
     * reflectively, for example through Gson's field access or Java serialization.
     */
    private boolean flagMobile;
    private boolean flagOffline;

    /**
     * The lists start empty so a new document can be filled through getDetails().add(...) without
     * a null check.
     */
    private List<ItemProductRaw> details = new ArrayList<>();
    private List<DetailsPayment> detailsPayments = new ArrayList<>();
    private List<TransactionsRaw> transactions = new ArrayList<>();

    /**
     * Every document built here starts flagged as mobile and offline, with an empty transactionId
     * list. dateOnline is stored as given, null included, and all other fields keep their declared
     * defaults.
     */
    public SalesDocumentRaw(String dateOnline) {
        this.flagMobile = true;
        this.flagOffline = true;
        this.transactionId = new ArrayList<>();
        this.dateOnline = dateOnline;
    }

    public float getAmount() {
        return amount;
    }
    public float getAmountCash() {
        return amountCash;
    }
    public float getAmountCredit() {
        return amountCredit;
    }
    public Integer getCashId() {
        return cashId;
    }
    public float getChange() {
        return change;
    }
    public String getCommentary() {
        return commentary;
    }
    public String getCreditCardName() {
        return creditCardName;
    }
    public String getCurrency() {
        return currency;
    }
    public Long getCustomerId() {
        return customerId;
    }
    public String getDateCreated() {
        return dateCreated;
    }
    public String getDateEmission() {
        return dateEmission;
    }
    public String getDateFilter() {
        return dateFilter;
    }
    public String getDateOnline() {
        return dateOnline;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this document directly.
     */
    public List<ItemProductRaw> getDetails() {
        return details;
    }
    public List<DetailsPayment> getDetailsPayments() {
        return detailsPayments;
    }
    public float getDiscount() {
        return discount;
    }
    public Integer getEmployeeId() {
        return employeeId;
    }
    public float getExchangeRate() {
        return exchangeRate;
    }
    /**
     * The expiration value is kept as a raw string, so comparing it with another date means
     * parsing it in the caller.
     */
    public String getExpiratedAt() {
        return expiratedAt;
    }
    public Boolean getFlagDispatch() {
        return flagDispatch;
    }
    public String getNumber() {
        return number;
    }
    public int getPaymentMethodId() {
        return paymentMethodId;
    }
    public String getSerial() {
        return serial;
    }
    public int getSerialId() {
        return serialId;
    }
    public float getSubtotal() {
        return subtotal;
    }
    public float getTaxes() {
        return taxes;
    }
    public TaxesAmount getTaxesAmount() {
        return taxesAmount;
    }
    public int getTerminalId() {
        return terminalId;
    }
    public String getTicketNumber() {
        return ticketNumber;
    }
    public Float getTip() {
        return tip;
    }
    public TotalTaxesAmount getTotalTaxesAmount() {
        return totalTaxesAmount;
    }
    /**
     * Returns the live list, which is empty for a constructor-built document and null after
     * setTransactionId(null).
     */
    public List<Integer> getTransactionId() {
        return transactionId;
    }
    public List<TransactionsRaw> getTransactions() {
        return transactions;
    }
    public String getWarehouseName() {
        return warehouseName;
    }

    /**
     * No setter checks range or sign. A negative amount, or a discount larger than subtotal, is
     * stored unchanged.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }
    public void setAmountCash(float amountCash) {
        this.amountCash = amountCash;
    }
    public void setAmountCredit(float amountCredit) {
        this.amountCredit = amountCredit;
    }
    public void setCashId(Integer cashId) {
        this.cashId = cashId;
    }
    public void setChange(float change) {
        this.change = change;
    }
    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }
    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    /**
     * Passing null here sets the document back to having no customer.
     */
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }
    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }
    public void setDateOnline(String dateOnline) {
        this.dateOnline = dateOnline;
    }
    /**
     * Keeps the caller's list reference, so later changes to that list show up here. Passing null
     * replaces the empty default and makes getDetails return null.
     */
    public void setDetails(List<ItemProductRaw> details) {
        this.details = details;
    }
    public void setDetailsPayments(List<DetailsPayment> detailsPayments) {
        this.detailsPayments = detailsPayments;
    }
    public void setDiscount(float discount) {
        this.discount = discount;
    }
    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }
    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
    public void setExpiratedAt(String expiratedAt) {
        this.expiratedAt = expiratedAt;
    }
    public void setFlagDispatch(Boolean flagDispatch) {
        this.flagDispatch = flagDispatch;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    /**
     * paymentMethodId is a primitive int, so there is no way to store "no method". Until this
     * setter runs, the value is 0.
     */
    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }
    public void setSerial(String serial) {
        this.serial = serial;
    }
    public void setSerialId(int serialId) {
        this.serialId = serialId;
    }
    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }
    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }
    /**
     * Stores the given breakdown object by reference, so a caller that keeps it and changes it
     * later also changes this document.
     */
    public void setTaxesAmount(TaxesAmount taxesAmount) {
        this.taxesAmount = taxesAmount;
    }
    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }
    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
    /**
     * Accepts null, which leaves the tip absent rather than zero.
     */
    public void setTip(Float tip) {
        this.tip = tip;
    }
    public void setTotalTaxesAmount(TotalTaxesAmount totalTaxesAmount) {
        this.totalTaxesAmount = totalTaxesAmount;
    }
    public void setTransactionId(List<Integer> transactionId) {
        this.transactionId = transactionId;
    }
    public void setTransactions(List<TransactionsRaw> transactions) {
        this.transactions = transactions;
    }
    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }


    /**
     * Pairs a payment amount with an expiration date string. With only the implicit constructor,
     * the two fields start as 0 and null.
     */
    public static class DetailsPayment implements Serializable {
        private float amount;
        private String expirationDate;

        public float getAmount() {
            return amount;
        }
        public String getExpirationDate() {
            return expirationDate;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }
    }

    /**
     * Document-level tax breakdown in which each figure is stored as set. total is not derived
     * from the subtotals, tax values, discount or tip here.
     */
    public static class TotalTaxesAmount implements Serializable {
        private float discount;
        private float ice;
        private float irbpnr;
        private float iva;
        /**
         * subtotal alone is a boxed Float and may be null. The other figures read 0 until set.
         */
        private Float subtotal;
        private float subtotalExtIva;
        private float subtotalIva;
        private float subtotalNoObjIva;
        private float subtotalWithoutTax;
        private float tip;
        private float total;

        public float getDiscount() {
            return discount;
        }
        public float getIce() {
            return ice;
        }
        public float getIrbpnr() {
            return irbpnr;
        }
        public float getIva() {
            return iva;
        }
        /**
         * Returns a Float that may be null. Assigning it straight to a float unboxes it and throws
         * NullPointerException when no subtotal was set.
         */
        public Float getSubtotal() {
            return subtotal;
        }
        public float getSubtotalExtIva() {
            return subtotalExtIva;
        }
        public float getSubtotalIva() {
            return subtotalIva;
        }
        public float getSubtotalNoObjIva() {
            return subtotalNoObjIva;
        }
        public float getSubtotalWithoutTax() {
            return subtotalWithoutTax;
        }
        public float getTip() {
            return tip;
        }
        public float getTotal() {
            return total;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }
        public void setIce(float ice) {
            this.ice = ice;
        }
        public void setIrbpnr(float irbpnr) {
            this.irbpnr = irbpnr;
        }
        public void setIva(float iva) {
            this.iva = iva;
        }
        public void setSubtotal(Float subtotal) {
            this.subtotal = subtotal;
        }
        public void setSubtotalExtIva(float subtotalExtIva) {
            this.subtotalExtIva = subtotalExtIva;
        }
        public void setSubtotalIva(float subtotalIva) {
            this.subtotalIva = subtotalIva;
        }
        public void setSubtotalNoObjIva(float subtotalNoObjIva) {
            this.subtotalNoObjIva = subtotalNoObjIva;
        }
        public void setSubtotalWithoutTax(float subtotalWithoutTax) {
            this.subtotalWithoutTax = subtotalWithoutTax;
        }
        public void setTip(float tip) {
            this.tip = tip;
        }
        public void setTotal(float total) {
            this.total = total;
        }
    }

    /**
     * Six independent float figures, each 0 until set. No sum over them is kept or checked.
     */
    public static class TaxesAmount implements Serializable {
        private float exonerated;
        private float export;
        private float free;
        private float icbper;
        private float inactive;
        private float recorded;

        public float getExonerated() {
            return exonerated;
        }
        public float getExport() {
            return export;
        }
        public float getFree() {
            return free;
        }
        public float getIcbper() {
            return icbper;
        }
        public float getInactive() {
            return inactive;
        }
        public float getRecorded() {
            return recorded;
        }

        public void setExonerated(float exonerated) {
            this.exonerated = exonerated;
        }
        public void setExport(float export) {
            this.export = export;
        }
        public void setFree(float free) {
            this.free = free;
        }
        public void setIcbper(float icbper) {
            this.icbper = icbper;
        }
        public void setInactive(float inactive) {
            this.inactive = inactive;
        }
        public void setRecorded(float recorded) {
            this.recorded = recorded;
        }
    }

    /**
     * One payment transaction of the document. amount and paymentAmount are stored separately and
     * are never compared here.
     */
    public static class TransactionsRaw implements Serializable {
        private float amount;
        /**
         * bankAccountId is boxed and may be null, while typePaymentId is an int that reads 0 until
         * set.
         */
        private Integer bankAccountId;
        private String currency;
        private String documentNumber;
        private String ntcDocumentId;
        private float paymentAmount;
        private String paymentDate;
        private String reference;
        private int typePaymentId;
        /**
         * urlImage is only a string. Nothing here fetches or validates it.
         */
        private String urlImage;
        public float getAmount() {
            return amount;
        }
        public Integer getBankAccountId() {
            return bankAccountId;
        }
        public String getCurrency() {
            return currency;
        }
        public String getDocumentNumber() {
            return documentNumber;
        }
        public String getNtcDocumentId() {
            return ntcDocumentId;
        }
        public float getPaymentAmount() {
            return paymentAmount;
        }
        public String getPaymentDate() {
            return paymentDate;
        }
        public String getReference() {
            return reference;
        }
        public int getTypePaymentId() {
            return typePaymentId;
        }
        public String getUrlImage() {
            return urlImage;
        }
        public void setAmount(float amount) {
            this.amount = amount;
        }
        public void setBankAccountId(Integer bankAccountId) {
            this.bankAccountId = bankAccountId;
        }
        public void setCurrency(String currency) {
            this.currency = currency;
        }
        public void setDocumentNumber(String documentNumber) {
            this.documentNumber = documentNumber;
        }
        public void setNtcDocumentId(String ntcDocumentId) {
            this.ntcDocumentId = ntcDocumentId;
        }
        public void setPaymentAmount(float paymentAmount) {
            this.paymentAmount = paymentAmount;
        }
        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }
        public void setReference(String reference) {
            this.reference = reference;
        }
        public void setTypePaymentId(int typePaymentId) {
            this.typePaymentId = typePaymentId;
        }
        public void setUrlImage(String urlImage) {
            this.urlImage = urlImage;
        }
    }

    /**
     * One sale line holding product identity, unit, quantity, prices, discount and tax figures,
     * plus its own list of per-tax entries. Amounts are not recomputed from quantity and price, so
     * a caller that changes quantity must update the dependent figures itself.
     */
    public static class ItemProductRaw implements Serializable {
        /**
         * alternateCode and taxes start as empty lists. This class has an implicit no-argument
         * constructor, so Gson runs these initializers and a line parsed without those keys still
         * gets empty lists.
         */
        private List<String> alternateCode = new ArrayList<>();
        private int brandId;
        private String brandName;
        private int categoryId;
        private String categoryName;
        private String code;
        private String description;
        private float discount;
        private float discountPercentage;
        private boolean flagFree;
        private float freeAmount;
        private String name;
        private float price;
        private float priceCost;
        private String productCode;
        private int productType;
        /**
         * quantity and unitQuantity are floats and so accept fractions such as 1.5, while
         * stockQuantity is an int.
         */
        private float quantity;
        private float salePrice;
        private int stockQuantity;
        private float subtotalWithoutTax;
        private float tax;
        private float taxAmount;
        private String unitCode;
        /**
         * unitConversion is stored as given and is not applied to quantity or price anywhere in
         * this class.
         */
        private float unitConversion;
        private int unitId;
        private String unitName;
        private float unitPrice;
        private float unitQuantity;
        private int warProductsId;
        private int warWarehousesId;
        private String warehouseName;
        private List<TaxesRaw> taxes = new ArrayList<>();
        /**
         * codeTaxes reads "01" for every new line until setCodeTaxes changes it. That includes
         * lines Gson parses from JSON that lacks this key.
         */
        private String codeTaxes = "01";

        public List<String> getAlternateCode() {
            return alternateCode;
        }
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
        public String getCode() {
            return code;
        }
        public String getCodeTaxes() {
            return codeTaxes;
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
        public float getFreeAmount() {
            return freeAmount;
        }
        public String getName() {
            return name;
        }
        public float getPrice() {
            return price;
        }
        public float getPriceCost() {
            return priceCost;
        }
        public String getProductCode() {
            return productCode;
        }
        public int getProductType() {
            return productType;
        }
        public float getQuantity() {
            return quantity;
        }
        public float getSalePrice() {
            return salePrice;
        }
        public int getStockQuantity() {
            return stockQuantity;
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
        public List<TaxesRaw> getTaxes() {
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
        /**
         * flagFree and freeAmount are set independently, so neither one forces the other.
         */
        public boolean isFlagFree() {
            return flagFree;
        }

        public void setAlternateCode(List<String> alternateCode) {
            this.alternateCode = alternateCode;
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
        public void setCode(String code) {
            this.code = code;
        }
        public void setCodeTaxes(String codeTaxes) {
            this.codeTaxes = codeTaxes;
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
        public void setFlagFree(boolean flagFree) {
            this.flagFree = flagFree;
        }
        public void setFreeAmount(float freeAmount) {
            this.freeAmount = freeAmount;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setPrice(float price) {
            this.price = price;
        }
        public void setPriceCost(float priceCost) {
            this.priceCost = priceCost;
        }
        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
        public void setProductType(int productType) {
            this.productType = productType;
        }
        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }
        public void setSalePrice(float salePrice) {
            this.salePrice = salePrice;
        }
        public void setStockQuantity(int stockQuantity) {
            this.stockQuantity = stockQuantity;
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
        public void setTaxes(List<TaxesRaw> taxes) {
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
     * One tax entry of a line. amount is stored as set and is not derived from subtotal and
     * percentage, and code and codePercentage are kept as strings without any lookup.
     */
    public static class TaxesRaw implements Serializable {
        private float amount;
        private String code;
        private String codePercentage;
        private float percentage;
        private float subtotal;
        private String taxSchemeName;
        public float getAmount() {
            return amount;
        }
        public String getCode() {
            return code;
        }
        public String getCodePercentage() {
            return codePercentage;
        }
        public float getPercentage() {
            return percentage;
        }
        public float getSubtotal() {
            return subtotal;
        }
        public String getTaxSchemeName() {
            return taxSchemeName;
        }
        public void setAmount(float amount) {
            this.amount = amount;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setCodePercentage(String codePercentage) {
            this.codePercentage = codePercentage;
        }
        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }
        public void setSubtotal(float subtotal) {
            this.subtotal = subtotal;
        }
        public void setTaxSchemeName(String taxSchemeName) {
            this.taxSchemeName = taxSchemeName;
        }
    }
}
