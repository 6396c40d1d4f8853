/*
 * A named ArrayList of SeriesDocument, so its element type stays readable at runtime.
 */
package com.zallezo.japistore.data.rest.entity.response;

import com.zallezo.japistore.data.entity.SeriesDocument;

import java.util.ArrayList;

public class SeriesDocumentResponse extends ArrayList<SeriesDocument> {
}
