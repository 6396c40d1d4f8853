/*
 * Wraps a list of InventoriesRaw.ProductInventory lines for a recount, reusing the line type of a
 * full inventory. The constructor and setter keep the list reference they are given. Later changes
 * to that list therefore show through getDetails.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import java.io.Serializable;
import java.util.List;

public class RecountInventoryRaw implements Serializable {
    private List<InventoriesRaw.ProductInventory> details;

    public RecountInventoryRaw(List<InventoriesRaw.ProductInventory> details) {
        this.details = details;
    }

    public List<InventoriesRaw.ProductInventory> getDetails() {
        return details;
    }

    public void setDetails(List<InventoriesRaw.ProductInventory> details) {
        this.details = details;
    }
}
