/*
 * Describes a product request between warehouses. It holds a code, an entry date as text, the
 * subsidiary, origin and source warehouse ids, and a list of ItemProductRequestEntity lines.
 * details starts as an empty ArrayList, so getDetails can be added to without a null check.
 * flagPlatform starts at 2 and changes only through its setter.
 */
package com.zallezo.japistore.data.rest.entity.raw;

import com.zallezo.japistore.data.entity.ItemProductRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestProductRaw {
    private String code;
    private List<ItemProductRequestEntity> details = new ArrayList<>();
    private String entryDate;
    /**
     * Preset to 2 in every new instance, so getFlagPlatform returns 2 unless setFlagPlatform is
     * called.
     */
    private int flagPlatform = 2;
    private int subsidiaryId;
    private int warehouseOriginId;
    private int warehouseSourceId;

    public String getCode() {
        return code;
    }

    public List<ItemProductRequestEntity> getDetails() {
        return details;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public int getFlagPlatform() {
        return flagPlatform;
    }

    public int getSubsidiaryId() {
        return subsidiaryId;
    }

    public int getWarehouseOriginId() {
        return warehouseOriginId;
    }

    public int getWarehouseSourceId() {
        return warehouseSourceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Replaces the list reference rather than copying it. Passing null makes getDetails return
     * null from then on.
     */
    public void setDetails(List<ItemProductRequestEntity> details) {
        this.details = details;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setFlagPlatform(int flagPlatform) {
        this.flagPlatform = flagPlatform;
    }

    public void setSubsidiaryId(int subsidiaryId) {
        this.subsidiaryId = subsidiaryId;
    }

    public void setWarehouseOriginId(int warehouseOriginId) {
        this.warehouseOriginId = warehouseOriginId;
    }

    public void setWarehouseSourceId(int warehouseSourceId) {
        this.warehouseSourceId = warehouseSourceId;
    }
}
