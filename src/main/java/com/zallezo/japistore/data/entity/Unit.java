/*
 * Holds a unit of measure's id, name and code, with setters so app code can fill one in by hand as
 * well as receive one.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A unit of measure.
 */
public class Unit implements Serializable {
    private int id;
    private String name;
    /**
     * The unit's short code, kept apart from its full name.
     */
    private String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
