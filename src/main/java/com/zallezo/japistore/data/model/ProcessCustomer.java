package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * A customer created offline with a sale, waiting to be created on the server. hash is the hash
 * of that sale (the key of its ProcessSaleDocument).
 */
public class ProcessCustomer extends RealmObject {
    private long hash;
    /**
     * The serialized CustomerRaw to create on the server when the customer is not found there.
     */
    private byte[] data;
    private String documentNumber;
    private int typeDocument;
    private String typePersonCode;

    public ProcessCustomer() {
    }

    public ProcessCustomer(long hash, byte[] data, String documentNumber, int typeDocument, String typePersonCode) {
        this.hash = hash;
        this.data = data;
        this.documentNumber = documentNumber;
        this.typeDocument = typeDocument;
        this.typePersonCode = typePersonCode;
    }

    public long getHash() {
        return hash;
    }

    public byte[] getData() {
        return data;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public int getTypeDocument() {
        return typeDocument;
    }

    public String getTypePersonCode() {
        return typePersonCode;
    }
}
