/*
 * Holds a category's name, its active flag and an untyped list of features.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.util.ArrayList;

public class CategoryRaw {
    /**
     * Elements are typed as plain Object, so readers must cast or inspect each entry themselves.
     */
    private ArrayList<Object> features;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when unset.
     */
    private Boolean flagActive;
    private String name;

    public ArrayList<Object> getFeatures() {
        return features;
    }

    public Boolean getFlagActive() {
        return flagActive;
    }

    public String getName() {
        return name;
    }

    public void setFeatures(ArrayList<Object> features) {
        this.features = features;
    }

    public void setFlagActive(Boolean flagActive) {
        this.flagActive = flagActive;
    }

    public void setName(String name) {
        this.name = name;
    }
}
