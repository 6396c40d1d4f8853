package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A label chosen for a ticket layout, named by its key.
 */
public class LabelEntity implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
