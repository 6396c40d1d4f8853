package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * An employee that can be chosen as the seller of a sale.
 */
public class EmployeeRealm extends RealmObject {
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
