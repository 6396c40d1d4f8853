/*
 * Carries an attachment's name, its url and its creation time, all as strings, read only through
 * getters.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A file attached to a requirement.
 */
public class FileRequirementEntity implements Serializable {
    private String name;
    private String url;
    /**
     * Stays as the backend's text; parse it before comparing or formatting.
     */
    private String createdAt;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
