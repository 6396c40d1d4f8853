/*
 * Holds the creator's first name and last name as two separate strings, read only through getters.
 */
package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The user who created a transfer.
 */
public class CreatedUserInfoEntity implements Serializable {
    private String name;
    private String lastname;

    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }
}
