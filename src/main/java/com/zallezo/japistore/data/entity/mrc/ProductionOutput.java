/*
 * Extends the shared production fields with a list of nested Document entries, each with its own
 * date, code and quantity under separate JSON keys. The list is returned by reference.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductionOutput extends ProductionBase implements Serializable {
    @SerializedName("documents")
    private List<Document> documents;

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    /**
     * Declared static, so it can be created without an enclosing ProductionOutput instance. Each
     * entry keeps its own float quantity, and nothing here sums the entries or checks them against
     * the inherited quantity.
     */
    public static class Document implements Serializable{
        @SerializedName("date")
        private String documentDate;

        @SerializedName("codDoc")
        private String documentCode;

        @SerializedName("quantity")
        private float quantity;

        public String getDocumentCode() {
            return documentCode;
        }

        public String getDocumentDate() {
            return documentDate;
        }

        public float getQuantity() {
            return quantity;
        }

        public void setDocumentCode(String documentCode) {
            this.documentCode = documentCode;
        }

        public void setDocumentDate(String documentDate) {
            this.documentDate = documentDate;
        }

        public void setQuantity(float quantity) {
            this.quantity = quantity;
        }
    }
}
