/*
 * Extends the shared production fields with a document date and a kardex document. Both are kept
 * as raw strings bound to their own JSON keys, and ProductionOrderDetail holds these records in
 * its inputs list.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductionInput extends ProductionBase implements Serializable {
    @SerializedName("kacFecDoc")
    private String documentDate;

    @SerializedName("docKardex")
    private String kardexDocument;

    public String getDocumentDate() {
        return documentDate;
    }

    public String getKardexDocument() {
        return kardexDocument;
    }


    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setKardexDocument(String kardexDocument) {
        this.kardexDocument = kardexDocument;
    }
}
