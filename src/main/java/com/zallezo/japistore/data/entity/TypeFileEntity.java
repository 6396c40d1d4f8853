package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A type of file that can be attached to a requirement.
 */
public class TypeFileEntity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
