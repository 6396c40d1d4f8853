/*
 * Assigns eight views of RecountInventoryFragment's inflated layout to its fields, casting those
 * declared with a type and failing at once when an id is missing or the type does not match.
 * unbind sets all of them back to null and can run only once per binding; no click handlers are
 * attached here.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tubb.smrv.SwipeMenuRecyclerView;
import com.zallezo.japistore.R;

/**
 * Binds RecountInventoryFragment's view fields to fragment_inventories.
 */
public class RecountInventoryFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second call throw.
   */
  private RecountInventoryFragment target;

  @UiThread
  public RecountInventoryFragment_ViewBinding(RecountInventoryFragment target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The list must be a SwipeMenuRecyclerView in the layout, or the cast fails.
    target.rviInventories = Utils.findRequiredViewAsType(source, R.id.rviInventories, "field 'rviInventories'", SwipeMenuRecyclerView.class);
    // The search and clear icons and the menu and message views are bound as plain View, with no
    // cast.
    target.mImgSearch = Utils.findRequiredView(source, R.id.mImgSearch, "field 'mImgSearch'");
    target.mImgClear = Utils.findRequiredView(source, R.id.mImgClear, "field 'mImgClear'");
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.viewMenu = Utils.findRequiredView(source, R.id.viewMenu, "field 'viewMenu'");
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.floating = Utils.findRequiredViewAsType(source, R.id.floating, "field 'floating'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecountInventoryFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment does not keep views of a destroyed layout.
    target.swipeRefresh = null;
    target.rviInventories = null;
    target.mImgSearch = null;
    target.mImgClear = null;
    target.mEteSearch = null;
    target.viewMenu = null;
    target.viewMessage = null;
    target.floating = null;
  }
}
