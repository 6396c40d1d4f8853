/*
 * A Realm-persisted unit with code, id and name, plus a static converter to the plain Unit entity.
 */
package com.zallezo.japistore.data.model;

import com.zallezo.japistore.data.entity.Unit;

import io.realm.RealmObject;

public class UnitRealm extends RealmObject {
    private String code;
    private int id;
    private String name;

    /**
     * Builds a new Unit and copies id, code and name into it through setters, so the result is
     * separate from Realm; a null unitRealm throws NullPointerException.
     */
    public static Unit toUnit(UnitRealm unitRealm){
        Unit unit = new Unit();
        unit.setId(unitRealm.getId());
        unit.setCode(unitRealm.getCode());
        unit.setName(unitRealm.getName());
        return unit;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
