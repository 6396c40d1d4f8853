/*
 * Keeps a category's id, name, company id and active flag as a Realm object inside a product; it
 * has getters only, so code outside cannot change it.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * The category stored inside a product.
 */
public class CategoryProductRealm extends RealmObject {
    private int id;
    private String name;
    private int companyId;
    /**
     * The active flag is an int, not a boolean.
     */
    private int flagActive;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getFlagActive() {
        return flagActive;
    }
}
