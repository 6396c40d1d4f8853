/*
 * Serializable category record holding a company id, a name, timestamps kept as Strings, an active
 * flag, an additional flag and an untyped feature list. It exposes only plain accessors, with no
 * derived values or checks.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryEntity implements Serializable {

    private boolean additional;
    private int companyId;
    private String createdAt;
    /**
     * Declared as ArrayList<Object>, so elements carry no type, and callers must cast after
     * checking what each one is.
     */
    private ArrayList<Object> features;
    /**
     * A boolean here, while CategoryProductEntity keeps its flagActive as an int; converting
     * between the two needs an explicit mapping.
     */
    private boolean flagActive;
    private int id;
    private String name;
    private String updatedAt;

    public int getCompanyId() {
        return companyId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity.
     */
    public ArrayList<Object> getFeatures() {
        return features;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAdditional() {
        return additional;
    }

    public boolean isFlagActive() {
        return flagActive;
    }

    public void setAdditional(boolean additional) {
        this.additional = additional;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFeatures(ArrayList<Object> features) {
        this.features = features;
    }

    public void setFlagActive(boolean flagActive) {
        this.flagActive = flagActive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
