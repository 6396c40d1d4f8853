/*
 * Carries one closedAt value, kept as an unparsed string.
 */
package com.zallezo.japistore.data.rest.entity.raw;

public class ClosedInventoryRaw {
    private String closedAt;

    public String getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }
}
