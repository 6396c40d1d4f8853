/*
 * Binds and releases the five row TextViews of a SalesFinishedHolder. The constructor looks up
 * each view by id inside the row view and stores it on the holder. unbind clears those fields and
 * may run only once per binding, because it nulls the stored target and a second call throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SuccessTransactionActivity$SaleFinishedAdapter$SalesFinishedHolder_ViewBinding implements Unbinder {
  private SuccessTransactionActivity.SaleFinishedAdapter.SalesFinishedHolder target;

  @UiThread
  public SuccessTransactionActivity$SaleFinishedAdapter$SalesFinishedHolder_ViewBinding(SuccessTransactionActivity.SaleFinishedAdapter.SalesFinishedHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the row layout or
    // the view there is not a TextView.
    target.tviProductRow = Utils.findRequiredViewAsType(source, R.id.tviProductRow, "field 'tviProductRow'", TextView.class);
    target.tviPriceRow = Utils.findRequiredViewAsType(source, R.id.tviPriceRow, "field 'tviPriceRow'", TextView.class);
    target.tviQuantityRow = Utils.findRequiredViewAsType(source, R.id.tviQuantityRow, "field 'tviQuantityRow'", TextView.class);
    target.tviTotalRow = Utils.findRequiredViewAsType(source, R.id.tviTotalRow, "field 'tviTotalRow'", TextView.class);
    target.tviUnitName = Utils.findRequiredViewAsType(source, R.id.tviUnitName, "field 'tviUnitName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessTransactionActivity.SaleFinishedAdapter.SalesFinishedHolder target = this.target;
    // Reading the target into a local and nulling the field first is what makes a second unbind
    // fail instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviProductRow = null;
    target.tviPriceRow = null;
    target.tviQuantityRow = null;
    target.tviTotalRow = null;
    target.tviUnitName = null;
  }
}
