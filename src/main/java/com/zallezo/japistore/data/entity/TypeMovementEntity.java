/*
 * Carries a cash movement type's int id and its name, exposed only through getters.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A type of cash movement.
 */
public class TypeMovementEntity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
