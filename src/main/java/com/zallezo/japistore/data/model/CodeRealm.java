package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * One alternate code (barcode) of a product.
 */
public class CodeRealm extends RealmObject {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
