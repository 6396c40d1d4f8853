/*
 * Stores a category in Realm with two lists it owns: its features and its price list. companyId
 * and flagActive can be set but have no getters, so this class writes them for storage and never
 * reads them back.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A product category with the features products are filtered by and its own price list.
 */
public class CategoryRealm extends RealmObject {
    private int id;
    private String name;
    private int companyId;
    private int flagActive;
    /**
     * On an object not yet saved, this list stays null until setFeatures assigns one, so check it
     * before adding.
     */
    private RealmList<Feature> features;
    /**
     * Same rule as features: null until setPriceList is called on an unsaved object.
     */
    private RealmList<PriceRealm> priceList;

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

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public RealmList<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(RealmList<Feature> features) {
        this.features = features;
    }

    public RealmList<PriceRealm> getPriceList() {
        return priceList;
    }

    public void setPriceList(RealmList<PriceRealm> priceList) {
        this.priceList = priceList;
    }
}
