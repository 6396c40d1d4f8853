package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * A product brand as the inventory and warehouse replies nest it.
 */
public class BrandEntity implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
