/*
 * Names a list of InventoryFatherEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.InventoryFatherEntity;

import java.util.ArrayList;

public class InventoryFatherResponse extends ArrayList<InventoryFatherEntity> {
}
