package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A product feature (or a category feature, which leaves value and code empty) as the products
 * backend sends it.
 */
public class FeatureEntity implements Serializable {
    private int id;
    private String name;
    private String value;
    private String code;
    private boolean showInMobile;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public boolean isShowInMobile() {
        return showInMobile;
    }
}
