/*
 * Realm-persisted tax line holding an amount, the subtotal it applies to, a float percentage, a
 * text code, a text percentage code and a tax scheme name; its accessors only copy values in and
 * out.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

public class TaxRealm extends RealmObject {

    private float amount;
    private String code;
    private String codePercentage;
    /**
     * Kept apart from codePercentage; no code here derives one from the other or checks that
     * amount matches subtotal times percentage.
     */
    private float percentage;
    private float subtotal;
    private String taxSchemeName;

    public float getAmount() { return amount; }

    public void setAmount(float amount) { this.amount = amount; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getCodePercentage() { return codePercentage; }

    public void setCodePercentage(String codePercentage) { this.codePercentage = codePercentage; }

    public float getPercentage() { return percentage; }

    public void setPercentage(float percentage) { this.percentage = percentage; }

    public float getSubtotal() { return subtotal; }

    public void setSubtotal(float subtotal) { this.subtotal = subtotal; }

    public String getTaxSchemeName() { return taxSchemeName; }

    public void setTaxSchemeName(String taxSchemeName) { this.taxSchemeName = taxSchemeName; }


}
