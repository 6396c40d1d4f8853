/*
 * Connects a row holder of the employee selection dialog to its layout with ButterKnife. The
 * constructor finds the check icon as an ImageView and the name as a TextView inside the row and
 * assigns both to the holder. unbind sets them back to null.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class InventoryFatherActivity$InventoryModalAdapter$ViewChosenHolder_ViewBinding implements Unbinder {
  private InventoryFatherActivity.InventoryModalAdapter.ViewChosenHolder target;

  @UiThread
  public InventoryFatherActivity$InventoryModalAdapter$ViewChosenHolder_ViewBinding(
      InventoryFatherActivity.InventoryModalAdapter.ViewChosenHolder target, View source) {
    this.target = target;

    target.iviSelectInventor = Utils.findRequiredViewAsType(source, R.id.iviSelectInventor, "field 'iviSelectInventor'", 
        ImageView.class);
    target.tviInventorName = Utils.findRequiredViewAsType(source, R.id.tviInventorName, "field 'tviInventorName'", 
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFatherActivity.InventoryModalAdapter.ViewChosenHolder target = this.target;
    // A second unbind, after target has been set to null, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iviSelectInventor = null;
    target.tviInventorName = null;
  }
}
