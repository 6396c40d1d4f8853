/*
 * Names a list of ProductRequestEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.ProductRequestEntity;

import java.util.ArrayList;

public class ProductRequestResponse extends ArrayList<ProductRequestEntity> {
}
