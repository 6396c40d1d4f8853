/*
 * Holds a unit's name and an active flag. The flag is primitive, so it reads false until set,
 * while name stays null.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class UnitRaw {
    private boolean flagActive;
    private String name;

    public String getName() {
        return name;
    }

    public boolean isFlagActive() {
        return flagActive;
    }

    public void setFlagActive(boolean flagActive) {
        this.flagActive = flagActive;
    }

    public void setName(String name) {
        this.name = name;
    }
}
