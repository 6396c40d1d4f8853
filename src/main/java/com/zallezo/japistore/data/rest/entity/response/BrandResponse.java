/*
 * Names a list of BrandEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.BrandEntity;

import java.util.ArrayList;

public class BrandResponse extends ArrayList<BrandEntity> {
}
