/*
 * Wires the six views of an inventory row into the holder's fields when constructed, and nulls
 * them again on unbind so the holder stops referencing them.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CreateInventoryActivity$CreateInventoryAdapterRealm$ViewHolder_ViewBinding implements Unbinder {
  private CreateInventoryActivity.CreateInventoryAdapterRealm.ViewHolder target;

  @UiThread
  public CreateInventoryActivity$CreateInventoryAdapterRealm$ViewHolder_ViewBinding(CreateInventoryActivity.CreateInventoryAdapterRealm.ViewHolder target,
      View source) {
    // The target is kept so unbind can clear the same fields later. A null target marks the
    // bindings as already cleared.
    this.target = target;

    // Each lookup fails, naming the quoted field, if the inflated row lacks that id.
    target.llaContent = Utils.findRequiredView(source, R.id.llaContent, "field 'llaContent'");
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.tviQuantity = Utils.findRequiredViewAsType(source, R.id.tviQuantity, "field 'tviQuantity'", TextView.class);
    target.imgRemove = Utils.findRequiredView(source, R.id.imgRemove, "field 'imgRemove'");
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    target.eteRowLocation = Utils.findRequiredViewAsType(source, R.id.eteRowLocation, "field 'eteRowLocation'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateInventoryActivity.CreateInventoryAdapterRealm.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second unbind call fails fast instead of
    // repeating the work.
    this.target = null;

    target.llaContent = null;
    target.tviCode = null;
    target.tviQuantity = null;
    target.imgRemove = null;
    target.tviStock = null;
    target.eteRowLocation = null;
  }
}
