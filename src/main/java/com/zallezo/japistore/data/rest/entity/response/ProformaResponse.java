/*
 * Names a list of SalesDocumentEntity as its own class, so the element type is fixed.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.SalesDocumentEntity;

import java.util.ArrayList;

public class ProformaResponse extends ArrayList<SalesDocumentEntity> {
}
