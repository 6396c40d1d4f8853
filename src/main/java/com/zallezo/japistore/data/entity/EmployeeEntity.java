package com.zallezo.japistore.data.entity;

import java.io.Serializable;

/**
 * An employee as the sale screens list them: only the id and the full name.
 */
public class EmployeeEntity implements Serializable {
    private int id;
    private String fullName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
