/*
 * Looks up the five inventory-row TextViews in the given row view and stores them in the holder's
 * fields, so the holder can fill them in later. Unbind afterwards nulls those fields so the holder
 * no longer refers to the views.
 */
package com.zallezo.japistore.app.inevntories;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class InventoryFatherAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InventoryFatherAdapter.ViewHolder target;

  @UiThread
  public InventoryFatherAdapter$ViewHolder_ViewBinding(InventoryFatherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a string naming the field, which ButterKnife uses in its error when the
    // id is absent or the view is not a TextView.
    target.inventoryName = Utils.findRequiredViewAsType(source, R.id.inventory_name, "field 'inventoryName'", TextView.class);
    target.inventoryDate = Utils.findRequiredViewAsType(source, R.id.inventory_date, "field 'inventoryDate'", TextView.class);
    target.inventoryState = Utils.findRequiredViewAsType(source, R.id.inventory_state, "field 'inventoryState'", TextView.class);
    target.inventoryWarehouse = Utils.findRequiredViewAsType(source, R.id.inventory_warehouse, "field 'inventoryWarehouse'", TextView.class);
    target.inventoryCount = Utils.findRequiredViewAsType(source, R.id.inventory_count, "field 'inventoryCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFatherAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a second call on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inventoryName = null;
    target.inventoryDate = null;
    target.inventoryState = null;
    target.inventoryWarehouse = null;
    target.inventoryCount = null;
  }
}
