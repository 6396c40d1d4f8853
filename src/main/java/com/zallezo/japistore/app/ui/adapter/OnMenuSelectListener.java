/*
 * Callback through which a selected menu entry is reported by its name string.
 */
package com.zallezo.japistore.app.ui.adapter;

public interface OnMenuSelectListener {
    void onSelected(String menuName);
}
