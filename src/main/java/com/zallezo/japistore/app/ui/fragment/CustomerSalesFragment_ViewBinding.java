/*
 * Attaches the sales fragment's list, empty-state view, total label and loading overlay to its
 * fields, and unbind releases them again. Each view is looked up by id under the root view. The
 * list and the total label are cast to their expected types, while the other two are kept as plain
 * views.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CustomerSalesFragment_ViewBinding implements Unbinder {
  private CustomerSalesFragment target;

  @UiThread
  public CustomerSalesFragment_ViewBinding(CustomerSalesFragment target, View source) {
    this.target = target;

    target.mRviSales = Utils.findRequiredViewAsType(source, R.id.m_recycler_customer_sales, "field 'mRviSales'", RecyclerView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.mSalesTotal = Utils.findRequiredViewAsType(source, R.id.m_sales_total, "field 'mSalesTotal'", TextView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSalesFragment target = this.target;
    // Clearing target first makes unbinding a one-time step, so any repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRviSales = null;
    target.viewMessage = null;
    target.mSalesTotal = null;
    target.rlayLoading = null;
  }
}
