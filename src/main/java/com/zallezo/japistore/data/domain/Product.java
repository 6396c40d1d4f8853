/*
 * Holds a product's catalog details together with many working values such as chosen unit, chosen
 * price list, quantity, discounts, tax figures, stock and warehouse, all as mutable fields behind
 * getters and setters. Most setters assign directly; setUnitChosen and setUnitId store a string
 * only if Integer.parseInt accepts it, and setUnitChosenCode and setUnitChosenName turn null into
 * an empty string. Collections and nested objects are stored and returned by reference, so every
 * holder of a list or map from this object sees the same changes. The nested UnitProduct holds one
 * unit's quantity, name, code and id.
 */
package com.zallezo.japistore.data.domain;

import com.zallezo.japistore.data.entity.CatalogSunatEntity;
import com.zallezo.japistore.data.entity.TaxesEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class Product implements Serializable {
    /**
     * Values expected in type; setType does not check them, so any int is accepted and an unset
     * product has type 0, which matches neither.
     */
    public static final int PRODUCT_TYPE_FINISHED = 1;
    public static final int PRODUCT_TYPE_SERVICE = 2;
    private int id;
    private String name;
    private String code;
    private int categoryId;
    private String categoryName;
    private String description;
    private int baseUnit;
    private int type;//1 Finished 2 Service
    private String unitCode;
    private String unitId;
    private String unitName;
    private String urlImage;
    private String model;
    private String autoBarcode;
    /**
     * priceCost, price, discount and the later price and tax figures are plain stored floats; no
     * getter computes one from another, so callers keep them consistent.
     */
    private float priceCost;
    private float price;
    private float discount;
    /**
     * Starts at 1, not 0, so a fresh product counts as one item until setQuantity is called.
     */
    private float quantity = 1;
    private boolean exceedTrasnfer;
    private float amountDiscount = 0;
    private float amountSalesDiscount;
    /**
     * stateDelete, stateDiscount and added all start false.
     */
    private boolean stateDelete = false;
    private int brandId;
    private String brandName;
    /**
     * flagActive and flagSales are int flags with no range check, starting at 0.
     */
    private int flagActive;
    private boolean stateDiscount = false;
    private int flagSales;
    private float stock;
    private boolean added = false;
    /**
     * All collections start empty and are shared by reference through their getters and setters,
     * so adding to a returned list or map changes this product.
     */
    private List<Feature> features = new ArrayList<>();
    /**
     * Unlike the collections, category starts null, and it is not kept in step with categoryId or
     * categoryName.
     */
    private CategoryProduct category;
    private List<Feature> categoryFeatures = new ArrayList<>();
    /**
     * Price entries keyed by string id in a HashMap, so iteration order is not defined.
     */
    private HashMap<String, Price> priceList = new HashMap<>();
    /**
     * Left null until set; no check ties it to a key of priceList.
     */
    private String priceListIdChosen;
    /**
     * LinkedHashMap keeps conversions in insertion order when iterated, unlike priceList and
     * unitProducts.
     */
    private LinkedHashMap<String, Conversion> conversion = new LinkedHashMap<>();
    private List<String> alternateCode = new ArrayList<>();
    private List<Rate> rates = new ArrayList<>();
    /**
     * A single-string form kept next to the alternateCode list; setting one does not update the
     * other.
     */
    private String inlineAlternateCode;
    /**
     * unitPosition and taxesPosition start at 0 and are plain ints; nothing here checks them
     * against unitProducts or taxes.
     */
    private int unitPosition = 0;
    /**
     * Keyed by boxed Integer, so lookups must use an int or Integer key, not a string such as
     * unitChosen.
     */
    private HashMap<Integer, UnitProduct> unitProducts = new HashMap<>();
    /**
     * The default -1 already parses as an int, and setUnitChosen only stores strings that parse,
     * so this field always holds a string Integer.parseInt can read.
     */
    private String unitChosen = "-1";
    /**
     * Both start as empty strings and, since their setters map null to an empty string, never
     * become null.
     */
    private String unitChosenName = "";
    private String unitChosenCode = "";
    private String location;
    /**
     * A boxed Integer, so unlike the int ids it can be null, and it starts null; unboxing it into
     * an int while unset throws NullPointerException.
     */
    private Integer warehouseId;
    /**
     * Starts at 1 rather than the float default of 0, matching Conversion's quantity default.
     */
    private float unitConversion = 1;
    private String warehouseName;
    private int taxesPosition = 0;
    private float priceUnit = 0;
    private float priceSale = 0;
    /**
     * The tax text fields start as empty strings rather than null, but their setters do not map
     * null to an empty string the way the unit-chosen setters do.
     */
    private String codeTaxes = "";
    private String codeT = "";
    private float percentage = 0;//Tasa de impuesto
    private float amountTaxes = 0;//Monto de impuesto
    private String nameTaxes = "";
    private String descriptionTaxes = "";
    /**
     * Has no initializer, so it starts at 0 like the other unset ints.
     */
    private int idTaxes;//Id tax
    /**
     * destinyStock and itemToTransfer start at 0 and are stored as given.
     */
    private float destinyStock;
    private float itemToTransfer;
    private List<TaxesEntity> taxes = new ArrayList<>();
    private boolean flagFree = false;
    /**
     * Starts at 0 and is a separate stored amount, not added to amountTaxes anywhere here.
     */
    private float bagAmountTax = 0;
    /**
     * An int with no initializer; it starts at 0, so products whose key was never set all share
     * key 0.
     */
    private int key;
    private List<CatalogSunatEntity> sunatCatalog = new ArrayList<>();

    public List<String> getAlternateCode() {
        return alternateCode;
    }

    public float getAmountDiscount() {
        return amountDiscount;
    }

    public float getAmountSalesDiscount() {
        return amountSalesDiscount;
    }

    public float getAmountTaxes() {
        return amountTaxes;
    }

    public String getAutoBarcode() {
        return autoBarcode;
    }

    public float getBagAmountTax() {
        return bagAmountTax;
    }

    public int getBaseUnit() {
        return baseUnit;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public CategoryProduct getCategory() {
        return category;
    }

    public List<Feature> getCategoryFeatures() {
        return categoryFeatures;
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

    public String getCodeT() {
        return codeT;
    }

    public String getCodeTaxes() {
        return codeTaxes;
    }

    public LinkedHashMap<String, Conversion> getConversion() {
        return conversion;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTaxes() {
        return descriptionTaxes;
    }

    public float getDestinyStock() {
        return destinyStock;
    }

    public float getDiscount() {
        return discount;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public int getFlagActive() {
        return flagActive;
    }

    public int getFlagSales() {
        return flagSales;
    }

    public int getId() {
        return id;
    }

    public int getIdTaxes() {
        return idTaxes;
    }

    public String getInlineAlternateCode() {
        return inlineAlternateCode;
    }

    public float getItemToTransfer() {
        return itemToTransfer;
    }

    public int getKey() {
        return key;
    }

    public String getLocation() {
        return location;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNameTaxes() {
        return nameTaxes;
    }

    public float getPercentage() {
        return percentage;
    }

    public float getPrice() {
        return price;
    }

    public float getPriceCost() {
        return priceCost;
    }

    public HashMap<String, Price> getPriceList() {
        return priceList;
    }

    public String getPriceListIdChosen() {
        return priceListIdChosen;
    }

    public float getPriceSale() {
        return priceSale;
    }

    public float getPriceUnit() {
        return priceUnit;
    }

    public float getQuantity() {
        return quantity;
    }

    public List<Rate> getRates() {
        return rates;
    }

    public float getStock() {
        return stock;
    }

    public List<CatalogSunatEntity> getSunatCatalog() {
        return sunatCatalog;
    }

    public List<TaxesEntity> getTaxes() {
        return taxes;
    }

    public int getTaxesPosition() {
        return taxesPosition;
    }

    public int getType() {
        return type;
    }

    public String getUnitChosen() {
        return unitChosen;
    }

    public String getUnitChosenCode() {
        return unitChosenCode;
    }

    public String getUnitChosenName() {
        return unitChosenName;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public float getUnitConversion() {
        return unitConversion;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUnitPosition() {
        return unitPosition;
    }

    public HashMap<Integer, UnitProduct> getUnitProducts() {
        return unitProducts;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public Integer getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isExceedTrasnfer() {
        return exceedTrasnfer;
    }

    public boolean isFlagFree() {
        return flagFree;
    }

    public boolean isStateDelete() {
        return stateDelete;
    }

    public boolean isStateDiscount() {
        return stateDiscount;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setAlternateCode(List<String> alternateCode) {
        this.alternateCode = alternateCode;
    }

    public void setAmountDiscount(float amountDiscount) {
        this.amountDiscount = amountDiscount;
    }

    public void setAmountSalesDiscount(float amountSalesDiscount) {
        this.amountSalesDiscount = amountSalesDiscount;
    }

    public void setAmountTaxes(float amountTaxes) {
        this.amountTaxes = amountTaxes;
    }

    public void setAutoBarcode(String autoBarcode) {
        this.autoBarcode = autoBarcode;
    }

    public void setBagAmountTax(float bagAmountTax) {
        this.bagAmountTax = bagAmountTax;
    }

    public void setBaseUnit(int baseUnit) {
        this.baseUnit = baseUnit;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategory(CategoryProduct category) {
        this.category = category;
    }

    public void setCategoryFeatures(List<Feature> categoryFeatures) {
        this.categoryFeatures = categoryFeatures;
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

    public void setCodeT(String codeT) {
        this.codeT = codeT;
    }

    public void setCodeTaxes(String codeTaxes) {
        this.codeTaxes = codeTaxes;
    }

    public void setConversion(LinkedHashMap<String, Conversion> conversion) {
        this.conversion = conversion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTaxes(String descriptionTaxes) {
        this.descriptionTaxes = descriptionTaxes;
    }

    public void setDestinyStock(float destinyStock) {
        this.destinyStock = destinyStock;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setExceedTrasnfer(boolean exceedTrasnfer) {
        this.exceedTrasnfer = exceedTrasnfer;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public void setFlagFree(boolean flagFree) {
        this.flagFree = flagFree;
    }

    public void setFlagSales(int flagSales) {
        this.flagSales = flagSales;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdTaxes(int idTaxes) {
        this.idTaxes = idTaxes;
    }

    public void setInlineAlternateCode(String inlineAlternateCode) {
        this.inlineAlternateCode = inlineAlternateCode;
    }

    public void setItemToTransfer(float itemToTransfer) {
        this.itemToTransfer = itemToTransfer;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameTaxes(String nameTaxes) {
        this.nameTaxes = nameTaxes;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceCost(float priceCost) {
        this.priceCost = priceCost;
    }

    public void setPriceList(HashMap<String, Price> priceList) {
        this.priceList = priceList;
    }

    public void setPriceListIdChosen(String priceListIdChosen) {
        this.priceListIdChosen = priceListIdChosen;
    }

    public void setPriceSale(float priceSale) {
        this.priceSale = priceSale;
    }

    public void setPriceUnit(float priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setRates(List<Rate> rates) {
        this.rates = rates;
    }

    public void setStateDelete(boolean stateDelete) {
        this.stateDelete = stateDelete;
    }

    public void setStateDiscount(boolean stateDiscount) {
        this.stateDiscount = stateDiscount;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    public void setSunatCatalog(List<CatalogSunatEntity> sunatCatalog) {
        this.sunatCatalog = sunatCatalog;
    }

    public void setTaxes(List<TaxesEntity> taxes) {
        this.taxes = taxes;
    }

    public void setTaxesPosition(int taxesPosition) {
        this.taxesPosition = taxesPosition;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitChosen(String unitChosen) {
        // Integer.parseInt is called only to test the string; its result is discarded and the
        // string itself is stored. Example: "3" is stored, while "3.0", "" or null throw
        // NumberFormatException, which is caught so the previous value, -1 at first, stays.
        try {
            Integer.parseInt(unitChosen);
            this.unitChosen = unitChosen;
        } catch (Exception e) {
            // A rejected value is only printed, not reported to the caller, so a caller cannot
            // tell from the call whether it was stored.
            e.printStackTrace();
        }
    }

    public void setUnitChosenCode(String unitChosenCode) {
        // Null becomes an empty string, so getUnitChosenCode never returns null.
        if (unitChosenCode == null)
            unitChosenCode = "";
        this.unitChosenCode = unitChosenCode;
    }

    public void setUnitChosenName(String unitChosenName) {
        // Same null-to-empty rule as setUnitChosenCode.
        if (unitChosenName == null)
            unitChosenName = "";
        this.unitChosenName = unitChosenName;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitConversion(float unitConversion) {
        this.unitConversion = unitConversion;
    }

    public void setUnitId(String unitId) {
        // Same check as setUnitChosen, but unitId has no initializer, so it stays null until a
        // parseable string such as "5" is set.
        try {
            Integer.parseInt(unitId);
            this.unitId = unitId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitPosition(int unitPosition) {
        this.unitPosition = unitPosition;
    }

    public void setUnitProducts(HashMap<Integer, UnitProduct> unitProducts) {
        this.unitProducts = unitProducts;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * One unit's quantity, name, code and int id, built only through the four-argument
     * constructor; unitId can be set only there.
     */
    public static class UnitProduct implements Serializable {
        private float quantity;
        private String unitName;
        private String unitCode;
        private int unitId;

        /**
         * Stores all four values as given; none is checked.
         */
        public UnitProduct(float quantity, String unitName, String unitCode, int unitId) {
            this.quantity = quantity;
            this.unitName = unitName;
            this.unitCode = unitCode;
            this.unitId = unitId;
        }

        public float getQuantity() {
            return quantity;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
