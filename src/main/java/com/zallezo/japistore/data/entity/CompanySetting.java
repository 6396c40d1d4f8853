/*
 * Flat holder for the same company switches as CompanyEntity.Setting, except that it has no
 * emailCustomerMandatory. It is not Serializable, and all of its fields are primitives.
 */
package com.zallezo.japistore.data.entity;

public class CompanySetting {
    private boolean assignEmployee;
    private boolean autoDispatch;
    private int digitCorrelativeSale;
    private boolean flagCategoryPrice;
    /**
     * Primitive here, so it defaults to false and is never null, whereas CompanyEntity.Setting
     * keeps flagTip and showCash as nullable Boolean. Copying from that class needs a null check
     * before unboxing.
     */
    private boolean flagTip;
    private boolean mpos;
    private boolean showCash;
    private boolean stockNegative;
    /**
     * Defaults to 0, like digitCorrelativeSale; neither field's values are interpreted or
     * range-checked here.
     */
    private int typePriceShown;

    public int getDigitCorrelativeSale() {
        return digitCorrelativeSale;
    }

    public int getTypePriceShown() {
        return typePriceShown;
    }

    public boolean isAssignEmployee() {
        return assignEmployee;
    }

    public boolean isAutoDispatch() {
        return autoDispatch;
    }

    public boolean isFlagCategoryPrice() {
        return flagCategoryPrice;
    }

    public boolean isFlagTip() {
        return flagTip;
    }

    public boolean isMpos() {
        return mpos;
    }

    public boolean isShowCash() {
        return showCash;
    }

    public boolean isStockNegative() {
        return stockNegative;
    }

    public void setAssignEmployee(boolean assignEmployee) {
        this.assignEmployee = assignEmployee;
    }

    public void setAutoDispatch(boolean autoDispatch) {
        this.autoDispatch = autoDispatch;
    }

    public void setDigitCorrelativeSale(int digitCorrelativeSale) {
        this.digitCorrelativeSale = digitCorrelativeSale;
    }

    public void setFlagCategoryPrice(boolean flagCategoryPrice) {
        this.flagCategoryPrice = flagCategoryPrice;
    }

    public void setFlagTip(boolean flagTip) {
        this.flagTip = flagTip;
    }

    public void setMpos(boolean mpos) {
        this.mpos = mpos;
    }

    public void setShowCash(boolean showCash) {
        this.showCash = showCash;
    }

    public void setStockNegative(boolean stockNegative) {
        this.stockNegative = stockNegative;
    }

    public void setTypePriceShown(int typePriceShown) {
        this.typePriceShown = typePriceShown;
    }
}
