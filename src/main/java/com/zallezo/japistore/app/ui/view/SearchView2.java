/*
 * Search contract: a search request with a value, an adapter position and an extra integer, and a
 * result given by name.
 */
package com.zallezo.japistore.app.ui.view;

public interface SearchView2 extends BaseView {
    void onSearch(String value, int adapterPosition, int arg);
    void showSearchResult(String name);
}
