/*
 * Callback with a single completion signal that carries no result value.
 */
package com.zallezo.japistore.app.ui.view;

public interface SimpleCallback {
    void onComplete();
}
