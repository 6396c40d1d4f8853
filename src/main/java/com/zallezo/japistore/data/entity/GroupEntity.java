package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the sidebar menu, with the entries it holds.
 */
public class GroupEntity implements Serializable {
    private String name;
    private String pathIcon;
    private Resource resource;

    public String getName() {
        return name;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public Resource getResource() {
        return resource;
    }

    /**
     * One sidebar entry; numFragment names the screen it opens.
     */
    public static class ItemEntity implements Serializable {
        private String name;
        private String iconUrl;
        private int numFragment;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getNumFragment() {
            return numFragment;
        }
    }

    /**
     * The entries of a group, under the "data" key.
     */
    public static class Resource implements Serializable {
        private List<ItemEntity> data;

        public List<ItemEntity> getData() {
            return data;
        }
    }
}
