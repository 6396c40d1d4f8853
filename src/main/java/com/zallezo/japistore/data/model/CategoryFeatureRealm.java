/*
 * Stores a category feature in Realm: its id, its name and whether the mobile app shows it. Realm
 * reads and writes managed objects through these accessors, so other code must use them rather
 * than the fields.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * A feature of a product's category, stored with the product.
 */
public class CategoryFeatureRealm extends RealmObject {
    private int id;
    private String name;
    /**
     * A boolean here, stored as is.
     */
    private boolean showInMobile;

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

    public boolean isShowInMobile() {
        return showInMobile;
    }

    public void setShowInMobile(boolean showInMobile) {
        this.showInMobile = showInMobile;
    }
}
