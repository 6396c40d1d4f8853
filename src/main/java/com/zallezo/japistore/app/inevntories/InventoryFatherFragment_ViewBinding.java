/*
 * Looks up the fragment's bound views by id, assigns them to its fields, and routes clicks on the
 * create-inventory view to createInventoryFather. Unbind nulls every field and removes that click
 * listener, so the views no longer hold the fragment.
 */
package com.zallezo.japistore.app.inevntories;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class InventoryFatherFragment_ViewBinding implements Unbinder {
  private InventoryFatherFragment target;

  private View createButtonView;

  @UiThread
  public InventoryFatherFragment_ViewBinding(final InventoryFatherFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredView(source, R.id.title_inventory, "field 'title'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar3, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.inventory_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_group, "field 'loadingView'");
    target.noDataMessage = Utils.findRequiredView(source, R.id.no_data_message, "field 'noDataMessage'");
    // The description names both the field and the method, so a missing view is reported for both.
    view = Utils.findRequiredView(source, R.id.create_inventory_parent, "field 'createButton' and method 'createInventoryFather'");
    target.createButton = view;
    // Kept apart from the fragment's field so unbind can still remove the listener after the
    // target's fields are nulled.
    createButtonView = view;
    // Clicks reach createInventoryFather through ButterKnife's DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createInventoryFather();
      }
    });
    target.llaOpenDrawer = Utils.findRequiredView(source, R.id.llaOpenDrawer, "field 'llaOpenDrawer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFatherFragment target = this.target;
    // The first unbind clears target, so a second call on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toolbar = null;
    target.searchView = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.noDataMessage = null;
    target.createButton = null;
    target.llaOpenDrawer = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous click
    // handler.
    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
