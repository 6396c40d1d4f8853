/*
 * Names a list of CategoryProductEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.CategoryProductEntity;

import java.util.ArrayList;

public class CategoryResponse extends ArrayList<CategoryProductEntity> {
}
