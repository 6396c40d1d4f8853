package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * One choice of a product registration list (brand, category, unit...). Lists of them sort by
 * name, ignoring case, as the spinners show them.
 */
public class RegisterSpinnerEntity implements Serializable, Comparable<RegisterSpinnerEntity> {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(RegisterSpinnerEntity other) {
        return name.compareToIgnoreCase(other.name);
    }
}
