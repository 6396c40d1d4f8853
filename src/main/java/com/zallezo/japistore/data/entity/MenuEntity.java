/*
 * Holds one menu item's title, path, position and an int draw value as a serializable bean.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so two items with equal fields are still different keys in
 * a HashMap, such as the one in MenuSetData.
 */
public class MenuEntity implements Serializable {
    private int draw;
    private String nameTitle;
    private String path;
    private int index;

    public MenuEntity() {
    }

    /**
     * Leaves draw at 0; only setDraw changes it.
     */
    public MenuEntity(String nameTitle, String path, int index) {
        this.nameTitle = nameTitle;
        this.path = path;
        this.index = index;
    }

    public int getDraw() {
        return draw;
    }

    public int getIndex() {
        return index;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public String getPath() {
        return path;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
