/*
 * Category record that carries a list of feature definitions and a price map keyed by String. Both
 * collections start out empty rather than null, so a freshly built instance can be iterated at
 * once. The setters replace those collections outright, and the getters return the live objects.
 * Feature and ItemFeature are inner classes that nest a feature value inside each feature
 * definition.
 */
package com.zallezo.japistore.data.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryProductEntity {

    private int companyId;
    /**
     * Starts as an empty ArrayList, but setFeatures can replace it with any list, including null.
     */
    private List<Feature> features = new ArrayList<>();
    /**
     * An int flag; no rule on its values is enforced in this class.
     */
    private int flagActive;
    private int id;
    private String name;
    /**
     * Starts empty and keyed by String; setPriceList swaps in the caller's map without copying it.
     */
    private HashMap<String, PriceEntity> priceList = new HashMap<>();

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

    /**
     * Returns the live map, so a put through it changes this entity's prices directly.
     */
    public HashMap<String, PriceEntity> getPriceList() {
        return priceList;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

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

    public void setPriceList(HashMap<String, PriceEntity> priceList) {
        this.priceList = priceList;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * CategoryProductEntity, and code outside must create it as outer.new Feature().
     */
    public class Feature {

        /**
         * Holds a single ItemFeature despite the plural name, and it is null until set.
         */
        private ItemFeature features;
        private boolean filterable;
        private int id;
        private boolean includeInCode;
        private String name;

        public ItemFeature getFeatures() {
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

        public void setFeatures(ItemFeature features) {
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

    /**
     * Also a non-static inner class; its id is a String, unlike the int ids of Feature and the
     * outer entity.
     */
    public class ItemFeature {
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
