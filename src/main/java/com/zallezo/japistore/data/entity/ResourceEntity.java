package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A resource of the app's sidebar configuration: its code and its text.
 */
public class ResourceEntity implements Serializable {
    private String code;
    private String languages;

    public String getCode() {
        return code;
    }

    public String getLanguages() {
        return languages;
    }
}
