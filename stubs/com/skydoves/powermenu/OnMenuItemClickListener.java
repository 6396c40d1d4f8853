// Stand-in for com.skydoves.powermenu.OnMenuItemClickListener (PowerMenu 2.1.x): told which item
// of the menu was clicked.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {

    void onItemClick(int position, T item);
}
