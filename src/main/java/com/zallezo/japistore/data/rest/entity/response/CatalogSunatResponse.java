/*
 * Names a list of CatalogSunatEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.CatalogSunatEntity;

import java.util.ArrayList;

public class CatalogSunatResponse extends ArrayList<CatalogSunatEntity> {
}
