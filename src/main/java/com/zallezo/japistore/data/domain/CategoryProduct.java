/*
 * Holds a product category as plain mutable data: its ids, an active flag, a name and a two-level
 * list of features, where each Feature carries its own list of ItemFeature values with string ids.
 * All three classes are Serializable, and every list starts empty and is handed out and replaced
 * by reference, so code that reads a list and adds to it changes the object itself.
 */
package com.zallezo.japistore.data.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryProduct implements Serializable {
    private int id;
    private int companyId;
    /**
     * Kept as an int rather than a boolean; nothing here limits it to particular values.
     */
    private int flagActive;
    private String name;
    private List<Feature> features = new ArrayList<>();

    public int getCompanyId() {
        return companyId;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public int getFlagActive() {
        return flagActive;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null replaces the empty default and
     * makes getFeatures return null.
     */
    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setFlagActive(int flagActive) {
        this.flagActive = flagActive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class Feature implements Serializable {
        private List<ItemFeature> features = new ArrayList<>();
        private int id;
        private String name;
        /**
         * Both flags start false until set.
         */
        private boolean filterable;
        private boolean includeInCode;

        public List<ItemFeature> getFeatures() {
            return features;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isFilterable() {
            return filterable;
        }

        public boolean isIncludeInCode() {
            return includeInCode;
        }

        public void setFeatures(List<ItemFeature> features) {
            this.features = features;
        }

        public void setFilterable(boolean filterable) {
            this.filterable = filterable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIncludeInCode(boolean includeInCode) {
            this.includeInCode = includeInCode;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ItemFeature implements Serializable {
        /**
         * Unlike the int ids of the enclosing classes, this id is a String.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
