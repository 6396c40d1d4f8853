package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The unit that createUnit returns; callers read only the new id.
 */
public class UnitEntity implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
