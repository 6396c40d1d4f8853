/*
 * Realm object for one price list assigned to a customer: an id, a name and a description, plus
 * three int ids (comCustomersId, comEmployeeId, warWarehousesId). Those ids refer to other records
 * by number rather than by Realm link. Every accessor is a plain get or set with no checks.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

/**
 * A price list assigned to a customer.
 */
public class PriceCustomerRealm extends RealmObject {
    private int id;
    private String name;
    private String description;
    /**
     * A plain int rather than a Realm relation, so the referenced record is not loaded with this
     * object. An unset value reads as 0, like the other int ids here.
     */
    private int comCustomersId;
    private int comEmployeeId;
    private int warWarehousesId;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getComCustomersId() {
        return comCustomersId;
    }

    public void setComCustomersId(int comCustomersId) {
        this.comCustomersId = comCustomersId;
    }

    public int getComEmployeeId() {
        return comEmployeeId;
    }

    public void setComEmployeeId(int comEmployeeId) {
        this.comEmployeeId = comEmployeeId;
    }

    public int getWarWarehousesId() {
        return warWarehousesId;
    }

    public void setWarWarehousesId(int warWarehousesId) {
        this.warWarehousesId = warWarehousesId;
    }
}
