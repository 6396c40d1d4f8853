/*
 * Binds the eight views of a product row holder by id when constructed, and clears them when
 * unbind is called. Each Utils lookup searches the row's root view and fails with an exception
 * naming the field if the id is missing or has the wrong type. The binding keeps its target only
 * until the first unbind call.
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

public class SummaryInventoryActivity$ProductInventoryAdapterRealm$ProductInventoryHolder_ViewBinding implements Unbinder {
  private SummaryInventoryActivity.ProductInventoryAdapterRealm.ProductInventoryHolder target;

  @UiThread
  public SummaryInventoryActivity$ProductInventoryAdapterRealm$ProductInventoryHolder_ViewBinding(SummaryInventoryActivity.ProductInventoryAdapterRealm.ProductInventoryHolder target,
      View source) {
    // The target is kept so that unbind can clear the same fields later. A null target marks the
    // bindings as already cleared.
    this.target = target;

    target.tviModel = Utils.findRequiredViewAsType(source, R.id.tviModel, "field 'tviModel'", TextView.class);
    target.tviAutoBarcode = Utils.findRequiredViewAsType(source, R.id.tviAutoBarcode, "field 'tviAutoBarcode'", TextView.class);
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.imageProduct = Utils.findRequiredViewAsType(source, R.id.imageProduct, "field 'imageProduct'", ImageView.class);
    target.tviPrice = Utils.findRequiredViewAsType(source, R.id.tviPrice, "field 'tviPrice'", TextView.class);
    // Fetched as a plain View with no type check, because the holder only sets its background.
    target.mViewProduct = Utils.findRequiredView(source, R.id.mViewProduct, "field 'mViewProduct'");
    target.textQuantity = Utils.findRequiredViewAsType(source, R.id.textQuantity, "field 'textQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryInventoryActivity.ProductInventoryAdapterRealm.ProductInventoryHolder target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviModel = null;
    target.tviAutoBarcode = null;
    target.tviStock = null;
    target.tviCode = null;
    target.imageProduct = null;
    target.tviPrice = null;
    target.mViewProduct = null;
    target.textQuantity = null;
  }
}
