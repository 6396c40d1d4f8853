/*
 * Realm object holding one category feature: its id, name, a filterable flag and the Realm list of
 * ItemFeature values that belong to it. Every accessor is a plain get or set, with no logic
 * between them.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A feature of a category (for example a colour), with the values products are filtered by.
 */
public class Feature extends RealmObject {
    private int id;
    private String name;
    private boolean filterable;
    /**
     * Realm-managed list; setFeatures swaps the whole list reference rather than merging values
     * into it.
     */
    private RealmList<ItemFeature> features;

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

    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }

    public RealmList<ItemFeature> getFeatures() {
        return features;
    }

    public void setFeatures(RealmList<ItemFeature> features) {
        this.features = features;
    }
}
