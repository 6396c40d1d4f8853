/*
 * Realm-persisted tax definition with an id, name, code and percentage code, plus an int flag
 * whose setter stores any value unchecked.
 */
package com.zallezo.japistore.data.model;

import io.realm.RealmObject;

public class TaxesRealm extends RealmObject {

    private int id;
    private String name;
    private String code;
    private String codePercentage;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are kept as given.
     */
    private int flagSales;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getCodePercentage() { return codePercentage; }

    public void setCodePercentage(String codePercentage) { this.codePercentage = codePercentage; }

    public int getFlagSales() { return flagSales; }

    public void setFlagSales(int flagSales) { this.flagSales = flagSales; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

}
