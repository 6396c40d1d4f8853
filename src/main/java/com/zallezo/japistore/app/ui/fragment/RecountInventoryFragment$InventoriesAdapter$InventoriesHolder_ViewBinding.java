/*
 * Connects the views of one inventory row to the fields of its holder and lets them be released
 * again. The constructor looks up eight views by id inside the row view and stores each in the
 * holder; unbind nulls those fields and the stored target.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class RecountInventoryFragment$InventoriesAdapter$InventoriesHolder_ViewBinding implements Unbinder {
  private RecountInventoryFragment.InventoriesAdapter.InventoriesHolder target;

  @UiThread
  public RecountInventoryFragment$InventoriesAdapter$InventoriesHolder_ViewBinding(
      RecountInventoryFragment.InventoriesAdapter.InventoriesHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view has another type, and
    // the quoted field name is put into that error.
    target.textInventoryDate = Utils.findRequiredViewAsType(source, R.id.textInventoryDate, "field 'textInventoryDate'", TextView.class);
    target.textInventoryWarehouse = Utils.findRequiredViewAsType(source, R.id.textInventoryWarehouse, "field 'textInventoryWarehouse'", TextView.class);
    target.textInventoryStatus = Utils.findRequiredViewAsType(source, R.id.textInventoryStatus, "field 'textInventoryStatus'", TextView.class);
    target.rowSwipeContent = Utils.findRequiredViewAsType(source, R.id.row_swipe_content, "field 'rowSwipeContent'", SwipeHorizontalMenuLayout.class);
    target.mViewAccepted = Utils.findRequiredView(source, R.id.mViewAccepted, "field 'mViewAccepted'");
    target.smMenuViewRight = Utils.findRequiredView(source, R.id.smMenuViewRight, "field 'smMenuViewRight'");
    target.smMenuViewLeft = Utils.findRequiredView(source, R.id.smMenuViewLeft, "field 'smMenuViewLeft'");
    target.smContentView = Utils.findRequiredView(source, R.id.smContentView, "field 'smContentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecountInventoryFragment.InventoriesAdapter.InventoriesHolder target = this.target;
    // A null target marks an earlier unbind, so a second call fails instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInventoryDate = null;
    target.textInventoryWarehouse = null;
    target.textInventoryStatus = null;
    target.rowSwipeContent = null;
    target.mViewAccepted = null;
    target.smMenuViewRight = null;
    target.smMenuViewLeft = null;
    target.smContentView = null;
  }
}
