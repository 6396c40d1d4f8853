package com.zallezo.japistore.view;

/**
 * Marks a screen that filters the documents a sales adapter lists. It declares no methods.
 */
public interface SalesFilter {
}
