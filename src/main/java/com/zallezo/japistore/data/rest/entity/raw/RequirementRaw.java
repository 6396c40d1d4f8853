/*
 * Pairs a quotation id with its quotation document text as two mutable properties, using plain
 * getters and setters with no checks. When unset, quotationId reads 0 and quotationDocument reads
 * null.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class RequirementRaw {
    private String quotationDocument;
    private int quotationId;

    public String getQuotationDocument() {
        return quotationDocument;
    }

    public int getQuotationId() {
        return quotationId;
    }

    public void setQuotationDocument(String quotationDocument) {
        this.quotationDocument = quotationDocument;
    }

    public void setQuotationId(int quotationId) {
        this.quotationId = quotationId;
    }
}
