/*
 * Realm object for one feature of a product: a numeric id, a display name, its value and a code,
 * each stored exactly as set.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * A feature of a product with its value.
 */
public class FeatureRealm extends RealmObject {
    private int id;
    private String name;
    /**
     * Kept as text, so numeric values are stored unparsed.
     */
    private String value;
    private String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
