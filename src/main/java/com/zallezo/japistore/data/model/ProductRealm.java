/*
 * A Realm-persisted product record that holds descriptive fields (names, codes, unit, brand,
 * category, price list, taxes, conversions, features) together with numeric and boolean fields
 * such as quantity, discount, chosen unit and several flags. The constructor is the only logic: it
 * seeds some of those fields, and every other member is a plain getter or setter with no checks.
 * Some accessors use names that differ from their fields (getQuantity reads quantityd,
 * getDestinyStock reads destinyStockd), and getType returns a boxed Integer that may be null.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ProductRealm extends RealmObject {

    private int id;
    private String name;
    private String code;
    private String autoBarcode;
    private String model;
    private String description;
    /**
     * Each RealmList field stays null until its setter runs; the constructor initialises none of
     * them.
     */
    private RealmList<CategoryFeatureRealm> categoryFeatures;
    private RealmList<FeatureRealm> features;
    private RealmList<ConversionRealm> conversions;
    private RealmList<TaxesRealm> taxes;
    /**
     * price is a single float kept beside priceList; nothing here derives one from the other, so
     * callers decide which applies.
     */
    private float price;
    /**
     * unitId is a String while brandId and categoryId are ints, so comparisons against numeric ids
     * need a conversion.
     */
    private String unitId;
    private String unitName;
    private String unitCode;
    private int brandId;
    private String brandName;
    private int categoryId;
    private String categoryName;
    /**
     * category holds a linked CategoryProductRealm object, stored apart from categoryId and
     * categoryName; the setters do not keep the three in step.
     */
    private CategoryProductRealm category;
    /**
     * flagActive and flagSales are ints, not booleans, so any integer value is stored as given.
     */
    private int flagActive;
    private int flagSales;
    private String urlImage;
    private float minStock;
    /**
     * diffMinToStock is stored, not computed; changing minStock or stockd does not update it.
     */
    private float diffMinToStock;
    private RealmList<PriceRealm> priceList;
    /**
     * Boxed so that it can be null until setType is called.
     */
    private Integer type;
    private RealmList<CodeRealm> alternateCode;
    private float priceCost;

    /**
     * The fields stockd, destinyStockd and quantityd end in a d that the accessors drop for the
     * latter two; Realm queries and migrations must use the field names, not the accessor names.
     */
    private float stockd;

    private float destinyStockd;

    private float quantityd;

    private float discount;

    private boolean stateDelete;

    private boolean stateDiscount;

    private boolean added;

    private int unitChosen;

    /**
     * Both are changed only through their setters; nothing here compares itemToTransfer with
     * stockd to set exceedTrasnfer.
     */
    private boolean exceedTrasnfer;
    private int itemToTransfer;

    /**
     * A single String kept beside the alternateCode list; it is not built from that list here, so
     * the two can disagree.
     */
    private String inlineAlternateCode;

    private boolean flagFree;

    /**
     * Realm needs this public no-argument constructor to create instances. The discount and
     * boolean values match Java's defaults, so only unitChosen really changes: starting it at -1
     * instead of 0 lets readers tell an object that never passed through setUnitChosen from one
     * set to 0.
     */
    public ProductRealm() {
        discount=0.0f;
        stateDelete =false;
        stateDiscount=false;
        added=false;
        flagFree=false;
        unitChosen=-1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAutoBarcode() {
        return autoBarcode;
    }

    public void setAutoBarcode(String autoBarcode) {
        this.autoBarcode = autoBarcode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<CategoryFeatureRealm> getCategoryFeatures() {
        return categoryFeatures;
    }

    public void setCategoryFeatures(RealmList<CategoryFeatureRealm> categoryFeatures) {
        this.categoryFeatures = categoryFeatures;
    }

    public RealmList<FeatureRealm> getFeatures() {
        return features;
    }

    public void setFeatures(RealmList<FeatureRealm> features) {
        this.features = features;
    }

    public RealmList<ConversionRealm> getConversions() {
        return conversions;
    }

    public void setConversions(RealmList<ConversionRealm> conversions) {
        this.conversions = conversions;
    }

    public RealmList<TaxesRealm> getTaxes() {
        return taxes;
    }

    public void setTaxes(RealmList<TaxesRealm> taxes) {
        this.taxes = taxes;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public CategoryProductRealm getCategory() {
        return category;
    }

    public void setCategory(CategoryProductRealm category) {
        this.category = category;
    }

    public int getFlagActive() {
        return flagActive;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public int getFlagSales() {
        return flagSales;
    }

    public void setFlagSales(int flagSales) {
        this.flagSales = flagSales;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public float getMinStock() {
        return minStock;
    }

    public void setMinStock(float minStock) {
        this.minStock = minStock;
    }

    public float getDiffMinToStock() {
        return diffMinToStock;
    }

    public void setDiffMinToStock(float diffMinToStock) {
        this.diffMinToStock = diffMinToStock;
    }

    public RealmList<PriceRealm> getPriceList() {
        return priceList;
    }

    public void setPriceList(RealmList<PriceRealm> precioList) {
        this.priceList = precioList;
    }

    public float getStockd() {
        return stockd;
    }

    public void setStockd(float stockd) {
        this.stockd = stockd;
    }

    public float getDestinyStock() {
        return destinyStockd;
    }

    public void setDestinyStock(float destinyStock) {
        this.destinyStockd = destinyStock;
    }

    public float getQuantity() {
        return quantityd;
    }

    public void setQuantity(float quantity) {
        this.quantityd = quantity;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public boolean isStateDelete() {
        return stateDelete;
    }

    public void setStateDelete(boolean stateDelete) {
        this.stateDelete = stateDelete;
    }

    public boolean isStateDiscount() {
        return stateDiscount;
    }

    public void setStateDiscount(boolean stateDiscount) {
        this.stateDiscount = stateDiscount;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public int getUnitChosen() {
        return unitChosen;
    }

    /**
     * Any int is accepted, including -1 or other negatives; no range check against conversions or
     * any unit list is made here.
     */
    public void setUnitChosen(int unitChosen) {
        this.unitChosen = unitChosen;
    }

    public RealmList<CodeRealm> getAlternateCode() {
        return alternateCode;
    }

    public void setAlternateCode(RealmList<CodeRealm> alternateCode) {
        this.alternateCode = alternateCode;
    }

    public boolean isExceedTrasnfer() {
        return exceedTrasnfer;
    }

    public void setExceedTrasnfer(boolean exceedTrasnfer) {
        this.exceedTrasnfer = exceedTrasnfer;
    }

    public int getItemToTransfer() {
        return itemToTransfer;
    }

    public void setItemToTransfer(int itemToTransfer) {
        this.itemToTransfer = itemToTransfer;
    }

    public float getPriceCost() {
        return priceCost;
    }

    public void setPriceCost(float priceCost) {
        this.priceCost = priceCost;
    }

    /**
     * Returns null when setType has never been called; unboxing it into an int in that case throws
     * a NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    /**
     * Takes a primitive int, so this setter can never put type back to null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getInlineAlternateCode() {
        return inlineAlternateCode;
    }

    public void setInlineAlternateCode(String inlineAlternateCode) {
        this.inlineAlternateCode = inlineAlternateCode;
    }

    public boolean isFlagFree() {
        return flagFree;
    }

    public void setFlagFree(boolean isFree) {
        this.flagFree = isFree;
    }
}
