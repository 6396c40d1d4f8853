/*
 * Holds a brand's code, name and active flag, with plain accessors.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class BrandRaw {
    private String code;
    private String name;
    private boolean flagActive;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * A primitive boolean, so an unset brand reads as inactive (false).
     */
    public boolean isFlagActive() {
        return flagActive;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlagActive(boolean flagActive) {
        this.flagActive = flagActive;
    }

    public void setName(String name) {
        this.name = name;
    }
}
