/*
 * Holds a terminal id and its list of Series entries. Each entry carries an id, a description, a
 * number, a serie text and a document type id. Gson reads the JSON key salTypeDocumentsId into
 * typeDocumentId.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Terminal implements Serializable {
    private int id;
    /**
     * Not initialised, so getSeries returns null until it is set.
     */
    private List<Series> series;

    /**
     * Serializable, so the list held by a Terminal can be serialized along with it.
     */
    public static class Series implements Serializable {
        private String description;
        private int id;
        private String number;
        private String serie;
        /**
         * The Java field can be renamed without breaking parsing, as long as this annotation keeps
         * the key salTypeDocumentsId.
         */
        @SerializedName("salTypeDocumentsId")
        private int typeDocumentId;

        public Series() {
        }

        public String getDescription() {
            return this.description;
        }

        public int getId() {
            return this.id;
        }

        public String getNumber() {
            return this.number;
        }

        public String getSerie() {
            return this.serie;
        }

        public int getTypeDocumentId() {
            return this.typeDocumentId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSerie(String serie) {
            this.serie = serie;
        }

        public void setTypeDocumentId(int typeDocumentId) {
            this.typeDocumentId = typeDocumentId;
        }
    }

    public Terminal() {
    }

    public int getId() {
        return this.id;
    }

    public List<Series> getSeries() {
        return this.series;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
    }
}
