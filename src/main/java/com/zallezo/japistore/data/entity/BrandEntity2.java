package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * The brand that createBrand returns; callers read only the new id.
 */
public class BrandEntity2 implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
