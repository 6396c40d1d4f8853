/*
 * Copies the five text views of a customer-sales row into the holder's fields, and clears them
 * again on unbind. The constructor looks up each view by resource id under the given row view and
 * assigns it to the holder. unbind then drops the holder reference and sets every field to null,
 * so the holder no longer keeps the row's views.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CustomerSalesFragment$CustomerSalesAdapter$CustomerSalesViewHolder_ViewBinding implements Unbinder {
  private CustomerSalesFragment.CustomerSalesAdapter.CustomerSalesViewHolder target;

  @UiThread
  public CustomerSalesFragment$CustomerSalesAdapter$CustomerSalesViewHolder_ViewBinding(
      CustomerSalesFragment.CustomerSalesAdapter.CustomerSalesViewHolder target, View source) {
    this.target = target;

    target.mNameProduct = Utils.findRequiredViewAsType(source, R.id.m_name_product, "field 'mNameProduct'", TextView.class);
    target.mDoc = Utils.findRequiredViewAsType(source, R.id.m_doc_product, "field 'mDoc'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.m_date_product, "field 'mDate'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.m_count_product, "field 'mCount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.m_price_product, "field 'mPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSalesFragment.CustomerSalesAdapter.CustomerSalesViewHolder target = this.target;
    // The holder reference also marks whether the row is bound, so a second unbind fails here
    // rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameProduct = null;
    target.mDoc = null;
    target.mDate = null;
    target.mCount = null;
    target.mPrice = null;
  }
}
