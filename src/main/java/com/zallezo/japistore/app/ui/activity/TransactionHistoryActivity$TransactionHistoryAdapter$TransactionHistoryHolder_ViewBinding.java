/*
 * Binds the five TextViews of one transaction row holder to views found by id in the row layout,
 * and later clears them. The constructor looks each view up in source and stores it on the holder,
 * and unbind nulls those same fields; unbind can succeed only once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransactionHistoryActivity$TransactionHistoryAdapter$TransactionHistoryHolder_ViewBinding implements Unbinder {
  private TransactionHistoryActivity.TransactionHistoryAdapter.TransactionHistoryHolder target;

  @UiThread
  public TransactionHistoryActivity$TransactionHistoryAdapter$TransactionHistoryHolder_ViewBinding(TransactionHistoryActivity.TransactionHistoryAdapter.TransactionHistoryHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not a TextView, so a
    // layout mismatch shows up as soon as the row is created.
    target.tviDatePayment = Utils.findRequiredViewAsType(source, R.id.tviDatePayment, "field 'tviDatePayment'", TextView.class);
    target.tviAmount = Utils.findRequiredViewAsType(source, R.id.tviAmount, "field 'tviAmount'", TextView.class);
    target.tviDocuments = Utils.findRequiredViewAsType(source, R.id.tviDocuments, "field 'tviDocuments'", TextView.class);
    target.tviTypePayments = Utils.findRequiredViewAsType(source, R.id.tviTypePayments, "field 'tviTypePayments'", TextView.class);
    target.tviImage = Utils.findRequiredViewAsType(source, R.id.tviImage, "field 'tviImage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHistoryActivity.TransactionHistoryAdapter.TransactionHistoryHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means any later unbind fails fast.
    this.target = null;

    target.tviDatePayment = null;
    target.tviAmount = null;
    target.tviDocuments = null;
    target.tviTypePayments = null;
    target.tviImage = null;
  }
}
