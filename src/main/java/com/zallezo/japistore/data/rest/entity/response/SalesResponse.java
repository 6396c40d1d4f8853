/*
 * A named ArrayList of SalesDocumentEntity, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.SalesDocumentEntity;

import java.util.ArrayList;

public class SalesResponse extends ArrayList<SalesDocumentEntity>
{
}
