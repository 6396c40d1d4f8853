/*
 * Names a list of InventoryEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.InventoryEntity;

import java.util.ArrayList;

public class InventoryResponse extends ArrayList<InventoryEntity> {
}
