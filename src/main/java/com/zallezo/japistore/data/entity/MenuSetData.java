/*
 * Groups a flat list of menu items with a map from each item to its sub-items. Both collections
 * start empty, and the getters return the live collections, so callers fill them in place.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuSetData implements Serializable {
    private List<MenuEntity> menuEntityList = new ArrayList<>();

    /**
     * Lookups need the exact MenuEntity instance that was used as the key.
     */
    private Map<MenuEntity, List<MenuEntity>> hashMenuEntity = new HashMap<>();

    public Map<MenuEntity, List<MenuEntity>> getHashMenuEntity() {
        return hashMenuEntity;
    }

    public List<MenuEntity> getMenuEntityList() {
        return menuEntityList;
    }

    public void setHashMenuEntity(Map<MenuEntity, List<MenuEntity>> hashMenuEntity) {
        this.hashMenuEntity = hashMenuEntity;
    }

    public void setMenuEntityList(List<MenuEntity> menuEntityList) {
        this.menuEntityList = menuEntityList;
    }
}
