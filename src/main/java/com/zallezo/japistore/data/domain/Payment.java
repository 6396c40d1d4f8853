/*
 * Holds the figures of one payment as separate float amounts per method, totals, discount, change
 * and other amounts, plus int type codes and a document id string. No value is derived from
 * another: total, subtotal, discount and change keep whatever was last set, so callers must
 * compute them and keep them consistent themselves.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;

public class Payment implements Serializable {
    /**
     * efectivo, masterCard and visa have no initializer, but as float fields they still start at 0
     * like the explicitly zeroed amounts below.
     */
    private float efectivo;//Efectivo
    private float masterCard;//MasterCard
    private float visa;//Visa
    /**
     * The only reference-type field, so it is the only one that can be null; it stays null until
     * set.
     */
    private String ntcDocumentId;//Nota de credito id
    private float total = 0;//Total
    private float amountCash = 0;//monto de entregado en efectivo
    private float subtotal = 0;//Subtotal
    private float discount = 0;//Descuento
    private int typeVisa = 0;//Posicion
    private int typeCash = 0;//Posicion
    /**
     * Unlike typeVisa and typeCash it has no explicit initializer, so it starts at the int default
     * of 0.
     */
    private int typeDocument;
    private float change = 0;//Vuelto
    private float othersAmount = 0;//Otros montos

    public float getAmountCash() {
        return amountCash;
    }

    public float getChange() {
        return change;
    }

    public float getDiscount() {
        return discount;
    }

    public float getEfectivo() {
        return efectivo;
    }

    public float getMasterCard() {
        return masterCard;
    }

    public String getNtcDocumentId() {
        return ntcDocumentId;
    }

    public float getOthersAmount() {
        return othersAmount;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTotal() {
        return total;
    }

    public int getTypeCash() {
        return typeCash;
    }

    public int getTypeDocument() {
        return typeDocument;
    }

    public int getTypeVisa() {
        return typeVisa;
    }

    public float getVisa() {
        return visa;
    }

    public void setAmountCash(float amountCash) {
        this.amountCash = amountCash;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setEfectivo(float efectivo) {
        this.efectivo = efectivo;
    }

    public void setMasterCard(float masterCard) {
        this.masterCard = masterCard;
    }

    public void setNtcDocumentId(String ntcDocumentId) {
        this.ntcDocumentId = ntcDocumentId;
    }

    public void setOthersAmount(float othersAmount) {
        this.othersAmount = othersAmount;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTypeCash(int typeCash) {
        this.typeCash = typeCash;
    }

    public void setTypeDocument(int typeDocument) {
        this.typeDocument = typeDocument;
    }

    public void setTypeVisa(int typeVisa) {
        this.typeVisa = typeVisa;
    }

    public void setVisa(float visa) {
        this.visa = visa;
    }
}
