/*
 * A Realm-persisted record of a sale's tax and subtotal amounts, stored as float fields, each with
 * a plain getter and setter. No field is computed here, so whatever writes total is responsible
 * for keeping it consistent with the subtotals, tip and tax fields.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

public class TotalTaxesAmountRealm extends RealmObject {
    private float ice;
    private float irbpnr;
    private float iva;
    /**
     * This is the only boxed Float here, so it can be null, while every primitive field defaults
     * to 0.
     */
    private Float subtotal;
    private float subtotalExtIva;
    private float subtotalIva;
    private float subtotalNoObjIva;
    private float subtotalWithoutTax;
    private float tip;
    private float total;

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
     * May return null; assigning the result to a float unboxes it and throws NullPointerException
     * when nothing was set.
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

    public void setIce(float ice) {
        this.ice = ice;
    }

    public void setIrbpnr(float irbpnr) {
        this.irbpnr = irbpnr;
    }

    public void setIva(float iva) {
        this.iva = iva;
    }

    /**
     * Accepts null; on a managed Realm object this write must run inside a Realm write
     * transaction, as must the other setters.
     */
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
