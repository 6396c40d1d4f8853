package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A document series (invoice, receipt, quotation...) of the terminal. code names the document
 * type, such as "COT"; number is the last number used, kept as text.
 */
public class SeriesDocument implements Serializable {
    private int id;
    private String code;
    private String name;
    private String serie;
    private String number;
    private String description;
    private String descriptionTypeDocument;
    private int salTypeDocumentsId;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSerie() {
        return serie;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTypeDocument() {
        return descriptionTypeDocument;
    }

    public int getSalTypeDocumentsId() {
        return salTypeDocumentsId;
    }
}
