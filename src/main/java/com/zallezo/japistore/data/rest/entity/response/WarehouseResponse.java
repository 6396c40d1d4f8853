/*
 * A named ArrayList of WarehouseEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.WarehouseEntity;

import java.util.ArrayList;

public class WarehouseResponse extends ArrayList<WarehouseEntity> {
}
