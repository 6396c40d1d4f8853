/*
 * Wires a SalesDetailAdapter.SalesHolder to the five text views of its row layout and releases
 * them again. The constructor looks up each view by id and throws if one is missing or is not a
 * TextView, so the layout must contain all five. unbind nulls the fields and refuses a second
 * call.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SalesDetailAdapter$SalesHolder_ViewBinding implements Unbinder {
  private SalesDetailAdapter.SalesHolder target;

  @UiThread
  public SalesDetailAdapter$SalesHolder_ViewBinding(SalesDetailAdapter.SalesHolder target,
      View source) {
    this.target = target;

    target.tviName = Utils.findRequiredViewAsType(source, R.id.tviProductRow, "field 'tviName'", TextView.class);
    target.tviQuantity = Utils.findRequiredViewAsType(source, R.id.tviQuantityRow, "field 'tviQuantity'", TextView.class);
    target.tviPrice = Utils.findRequiredViewAsType(source, R.id.tviPriceRow, "field 'tviPrice'", TextView.class);
    target.tviTotalRow = Utils.findRequiredViewAsType(source, R.id.tviTotalRow, "field 'tviTotalRow'", TextView.class);
    target.tviUnitName = Utils.findRequiredViewAsType(source, R.id.tviUnitName, "field 'tviUnitName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesDetailAdapter.SalesHolder target = this.target;
    // A second unbind finds target already null and fails here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviName = null;
    target.tviQuantity = null;
    target.tviPrice = null;
    target.tviTotalRow = null;
    target.tviUnitName = null;
  }
}
