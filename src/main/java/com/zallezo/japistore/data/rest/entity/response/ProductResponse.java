/*
 * Names a list of ProductEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.ProductEntity;

import java.util.ArrayList;

public class ProductResponse extends ArrayList<ProductEntity> {
}
