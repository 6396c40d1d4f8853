/*
 * Connects a row holder of the inline employee list to its layout with ButterKnife. The
 * constructor finds the name text view and the remove control by id inside the row view and stores
 * them in the holder. unbind clears them again.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class InventoryFatherActivity$InventoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InventoryFatherActivity.InventoryAdapter.ViewHolder target;

  @UiThread
  public InventoryFatherActivity$InventoryAdapter$ViewHolder_ViewBinding(
      InventoryFatherActivity.InventoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tviInventorName = Utils.findRequiredViewAsType(source, R.id.tviInventorName, "field 'tviInventorName'", 
        TextView.class);
    // The remove control is kept as a plain View, so no type check is done on it.
    target.iviRemoveInventor = Utils.findRequiredView(source, R.id.iviRemoveInventor, "field 'iviRemoveInventor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFatherActivity.InventoryAdapter.ViewHolder target = this.target;
    // A second unbind, after target has been set to null, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviInventorName = null;
    target.iviRemoveInventor = null;
  }
}
