/*
 * Holds a snapshot of one product as a sale item: codes and names, a product type, quantity and
 * unit, brand, category and warehouse, several separately stored prices, discount and tax figures,
 * a free-item flag and amount, stock, a list of TaxRealm entries and a list of alternate code
 * strings. It computes nothing; every getter returns one stored value and every setter overwrites
 * one, through a realmGet$/realmSet$ pair that a Realm proxy overrides. Related figures such as
 * price, quantity, tax and subtotal are therefore not kept in step here, so whoever fills the
 * object must set each one.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_zallezo_japistore_data_model_ItemSalesRealmRealmProxyInterface;

public class ItemSalesRealm extends RealmObject implements com_zallezo_japistore_data_model_ItemSalesRealmRealmProxyInterface {

    /**
     * code and productCode are separate strings, and no link between them is enforced.
     */
    private String code;
    private String name;
    private String description;
    /**
     * A plain int with no enum mapping, unlike the mode code in InventoryProcess; setProductType
     * accepts any value.
     */
    private int productType;
    /**
     * A float quantity, whereas stockQuantity further down is an int.
     */
    private float quantity;
    private int unitId;
    private String unitName;
    private String unitCode;
    private int brandId;
    private String brandName;
    private int categoryId;
    private String categoryName;
    private float priceCost; // precio costo
    /**
     * price, salePrice and unitPrice are three independent floats; changing one leaves the other
     * two as they were.
     */
    private float price;
    /**
     * Stored apart from discountPercentage, with no conversion between them: setting discount to
     * 10 leaves discountPercentage at its previous value.
     */
    private float discount;
    /**
     * tax and taxAmount are independent; setting tax does not recompute taxAmount, and neither is
     * checked against the taxes list or codeTaxes.
     */
    private float tax;
    private float taxAmount;
    private String productCode;
    private int warProductsId;
    /**
     * Stored next to warehouseName with no lookup between the id and the name, so the two can
     * disagree if only one is set.
     */
    private int warWarehousesId;
    private String warehouseName;
    /**
     * freeAmount and flagFree are set separately; setFlagFree(false) leaves freeAmount unchanged.
     */
    private float freeAmount;
    private boolean flagFree;
    private String codeTaxes;

    public ItemSalesRealm() {
        // Injection precedes the default assignment below so that the setter it calls works on a
        // proxy instance.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // alternateCode is the only field given a default, an empty list. A fresh object therefore
        // returns an empty list from getAlternateCode but null from getTaxes; the other strings
        // start null and the numbers at 0.
        realmSet$alternateCode(new RealmList<>());
    }

    public String getCode() {
        return realmGet$code();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getProductCode() {
        return realmGet$productCode();
    }

    public float getQuantity() {
        return realmGet$quantity();
    }

    public int getUnitId() {
        return realmGet$unitId();
    }

    public String getUnitName() {
        return realmGet$unitName();
    }

    public int getBrandId() {
        return realmGet$brandId();
    }

    public String getBrandName() {
        return realmGet$brandName();
    }

    public int getCategoryId() {
        return realmGet$categoryId();
    }

    public String getCategoryName() {
        return realmGet$categoryName();
    }

    public float getPrice() {
        return realmGet$price();
    }

    public float getDiscount() {
        return realmGet$discount();
    }

    public float getTax() {
        return realmGet$tax();
    }

    public int getWarProductsId() {
        return realmGet$warProductsId();
    }

    public int getWarWarehousesId() {
        return realmGet$warWarehousesId();
    }

    public String getWarehouseName() {
        return realmGet$warehouseName();
    }

    public int getProductType() {
        return realmGet$productType();
    }

    /**
     * Returns the stored flag only; it does not look at freeAmount.
     */
    public boolean isFlagFree() {
        return realmGet$flagFree();
    }

    public float getFreeAmount() {
        return realmGet$freeAmount();
    }

    public float getPriceCost() {
        return realmGet$priceCost();
    }

    public String getCodeTaxes() {
        return realmGet$codeTaxes();
    }

    public String getUnitCode() {
        return realmGet$unitCode();
    }

    /**
     * Returns the stored tax amount; it is not derived from tax, price or quantity.
     */
    public float getTaxAmount() {
        return realmGet$taxAmount();
    }

    @Override
    public String realmGet$code() {
        return this.code;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public int realmGet$productType() {
        return this.productType;
    }

    @Override
    public String realmGet$productCode() {
        return this.productCode;
    }

    @Override
    public float realmGet$quantity() {
        return this.quantity;
    }

    @Override
    public int realmGet$unitId() {
        return this.unitId;
    }

    @Override
    public String realmGet$unitName() {
        return this.unitName;
    }

    @Override
    public int realmGet$brandId() {
        return this.brandId;
    }

    @Override
    public String realmGet$brandName() {
        return this.brandName;
    }

    @Override
    public int realmGet$categoryId() {
        return this.categoryId;
    }

    @Override
    public String realmGet$categoryName() {
        return this.categoryName;
    }

    @Override
    public float realmGet$price() {
        return this.price;
    }

    @Override
    public float realmGet$discount() {
        return this.discount;
    }

    @Override
    public float realmGet$tax() {
        return this.tax;
    }

    @Override
    public int realmGet$warProductsId() {
        return this.warProductsId;
    }

    @Override
    public int realmGet$warWarehousesId() {
        return this.warWarehousesId;
    }

    @Override
    public String realmGet$warehouseName() {
        return this.warehouseName;
    }

    @Override
    public boolean realmGet$flagFree() {
        return this.flagFree;
    }

    @Override
    public float realmGet$freeAmount() {
        return this.freeAmount;
    }

    @Override
    public float realmGet$priceCost() {
        return this.priceCost;
    }

    @Override
    public String realmGet$codeTaxes() {
        return this.codeTaxes;
    }

    @Override
    public String realmGet$unitCode() {
        return this.unitCode;
    }

    @Override
    public float realmGet$taxAmount() {
        return this.taxAmount;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$productType(int productType) {
        this.productType = productType;
    }

    @Override
    public void realmSet$productCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public void realmSet$quantity(float quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$unitId(int unitId) {
        this.unitId = unitId;
    }

    @Override
    public void realmSet$unitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public void realmSet$brandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public void realmSet$brandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public void realmSet$categoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$price(float price) {
        this.price = price;
    }

    @Override
    public void realmSet$discount(float discount) {
        this.discount = discount;
    }

    @Override
    public void realmSet$tax(float tax) {
        this.tax = tax;
    }

    @Override
    public void realmSet$warProductsId(int warProductsId) {
        this.warProductsId = warProductsId;
    }

    @Override
    public void realmSet$warWarehousesId(int warWarehousesId) {
        this.warWarehousesId = warWarehousesId;
    }

    @Override
    public void realmSet$warehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    @Override
    public void realmSet$flagFree(boolean flagFree) {
        this.flagFree = flagFree;
    }

    @Override
    public void realmSet$freeAmount(float freeAmount) {
        this.freeAmount = freeAmount;
    }

    @Override
    public void realmSet$priceCost(float priceCost) {
        this.priceCost = priceCost;
    }

    @Override
    public void realmSet$codeTaxes(String codeTaxes) {
        this.codeTaxes = codeTaxes;
    }

    @Override
    public void realmSet$unitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    @Override
    public void realmSet$taxAmount(float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setProductType(int productType) {
        realmSet$productType(productType);
    }

    public void setProductCode(String productCode) {
        realmSet$productCode(productCode);
    }

    public void setQuantity(float quantity) {
        realmSet$quantity(quantity);
    }

    public void setUnitId(int unitId) {
        realmSet$unitId(unitId);
    }

    public void setUnitName(String unitName) {
        realmSet$unitName(unitName);
    }

    public void setBrandId(int brandId) {
        realmSet$brandId(brandId);
    }

    public void setBrandName(String brandName) {
        realmSet$brandName(brandName);
    }

    public void setCategoryId(int categoryId) {
        realmSet$categoryId(categoryId);
    }

    public void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public void setPrice(float price) {
        realmSet$price(price);
    }

    public void setDiscount(float discount) {
        realmSet$discount(discount);
    }

    public void setTax(float tax) {
        realmSet$tax(tax);
    }

    public void setWarProductsId(int warProductsId) {
        realmSet$warProductsId(warProductsId);
    }

    public void setWarWarehousesId(int warWarehousesId) {
        realmSet$warWarehousesId(warWarehousesId);
    }

    public void setWarehouseName(String warehouseName) {
        realmSet$warehouseName(warehouseName);
    }

    public void setFlagFree(boolean flagFree) {
        realmSet$flagFree(flagFree);
    }

    public void setFreeAmount(float freeAmount) {
        realmSet$freeAmount(freeAmount);
    }

    public void setPriceCost(float priceCost) {
        realmSet$priceCost(priceCost);
    }

    public void setCodeTaxes(String codeTaxes) {
        realmSet$codeTaxes(codeTaxes);
    }

    public void setUnitCode(String unitCode) {
        realmSet$unitCode(unitCode);
    }

    public void setTaxAmount(float taxAmount) {
        realmSet$taxAmount(taxAmount);
    }

    /**
     * These fields, declared after the first group of accessors, are ordinary instance fields and
     * are read and written exactly like those above; their position in the class has no effect.
     */
    private float unitQuantity;
    private float salePrice;
    private float discountPercentage;
    /**
     * Stored rather than computed: with price 10 and quantity 3, this still holds whatever was
     * last set, not 30, until setSubtotalWithoutTax is called.
     */
    private float subtotalWithoutTax;
    /**
     * An int, so fractional stock cannot be held here, while quantity and unitQuantity are floats.
     */
    private int stockQuantity;
    private float unitPrice;
    /**
     * Kept as a plain factor; no method multiplies it into unitQuantity, quantity or any price.
     */
    private float unitConversion;
    /**
     * Starts null, since the constructor only initialises alternateCode.
     */
    private RealmList<TaxRealm> taxes;
    /**
     * A list of strings, whereas InventoryProcessDetail keeps a single alternate code string.
     */
    private RealmList<String> alternateCode;

    public float getUnitQuantity() {
        return realmGet$unitQuantity();
    }

    public float getSalePrice() {
        return realmGet$salePrice();
    }

    public float getDiscountPercentage() {
        return realmGet$discountPercentage();
    }

    public float getSubtotalWithoutTax() {
        return realmGet$subtotalWithoutTax();
    }

    public int getStockQuantity() {
        return realmGet$stockQuantity();
    }

    public float getUnitPrice() {
        return realmGet$unitPrice();
    }

    public float getUnitConversion() {
        return realmGet$unitConversion();
    }

    /**
     * Returns null on a fresh unmanaged instance until setTaxes has been called.
     */
    public RealmList<TaxRealm> getTaxes() {
        return realmGet$taxes();
    }

    public RealmList<String> getAlternateCode() {
        return realmGet$alternateCode();
    }

    @Override
    public float realmGet$unitQuantity() { return this.unitQuantity; }

    @Override
    public float realmGet$salePrice() { return this.salePrice; }

    @Override
    public float realmGet$discountPercentage() { return this.discountPercentage; }

    @Override
    public float realmGet$subtotalWithoutTax() { return this.subtotalWithoutTax; }

    @Override
    public int realmGet$stockQuantity() { return this.stockQuantity; }

    @Override
    public float realmGet$unitPrice() { return this.unitPrice; }

    @Override
    public float realmGet$unitConversion() { return this.unitConversion; }

    @Override
    public RealmList realmGet$taxes() { return this.taxes; }

    @Override
    public RealmList realmGet$alternateCode() { return this.alternateCode; }

    @Override
    public void realmSet$unitQuantity(float UnitQuantity) { this.unitQuantity = UnitQuantity; }

    @Override
    public void realmSet$salePrice(float SalePrice) { this.salePrice = SalePrice; }

    @Override
    public void realmSet$discountPercentage(float DiscountPercentage) { this.discountPercentage = DiscountPercentage; }

    @Override
    public void realmSet$subtotalWithoutTax(float SubtotalWithoutTax) { this.subtotalWithoutTax = SubtotalWithoutTax; }

    @Override
    public void realmSet$stockQuantity(int StockQuantity) { this.stockQuantity = StockQuantity; }

    @Override
    public void realmSet$unitPrice(float UnitPrice) { this.unitPrice = UnitPrice; }

    @Override
    public void realmSet$unitConversion(float UnitConversion) { this.unitConversion = UnitConversion; }

    /**
     * On an unmanaged instance the list reference is stored as given, replacing any earlier list.
     */
    @Override
    public void realmSet$taxes(RealmList taxes) { this.taxes = taxes; }

    @Override
    public void realmSet$alternateCode(RealmList alternateCode) { this.alternateCode = alternateCode; }

    public void setUnitQuantity(float unitQuantity) {
        realmSet$unitQuantity(unitQuantity);
    }

    public void setSalePrice(float salePrice) {
        realmSet$salePrice(salePrice);
    }

    public void setDiscountPercentage(float discountPercentage) {
        realmSet$discountPercentage(discountPercentage);
    }

    public void setSubtotalWithoutTax(float subtotalWithoutTax) {
        realmSet$subtotalWithoutTax(subtotalWithoutTax);
    }

    public void setStockQuantity(int stockQuantity) {
        realmSet$stockQuantity(stockQuantity);
    }

    public void setUnitPrice(float unitPrice) {
        realmSet$unitPrice(unitPrice);
    }

    public void setUnitConversion(float unitConversion) {
        realmSet$unitConversion(unitConversion);
    }

    /**
     * Replaces the whole tax list rather than appending to it; to add one entry, modify the list
     * returned by getTaxes instead.
     */
    public void setTaxes(RealmList<TaxRealm> taxes) {
        realmSet$taxes(taxes);
    }

    /**
     * Replaces the empty list set by the constructor; passing null makes getAlternateCode return
     * null.
     */
    public void setAlternateCode(RealmList<String> alternateCode) {
        realmSet$alternateCode(alternateCode);
    }
}
