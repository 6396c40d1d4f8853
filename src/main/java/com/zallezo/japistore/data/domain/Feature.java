package com.zallezo.japistore.data.domain;

import java.io.Serializable;

/**
 * A feature of a product: the value it has for one feature of its category (for example
 * "Color": "Rojo"). As a category feature of the product, value stays empty and showInMobile
 * says whether the app shows it.
 */
public class Feature implements Serializable {
    private int id;
    private String name;
    private String value;
    private boolean showInMobile;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowInMobile() {
        return showInMobile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowInMobile(boolean showInMobile) {
        this.showInMobile = showInMobile;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
