/*
 * Assigns the request-product screen's seven views, found by id in the source view, to the
 * activity's fields, and unbind sets the same seven back to null. No listeners are attached here;
 * the activity wires its own back and refresh handlers in initViews.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class RequestProductActivity_ViewBinding implements Unbinder {
  private RequestProductActivity target;

  @UiThread
  public RequestProductActivity_ViewBinding(RequestProductActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing, so
    // activity_product_inventory must contain all seven views.
    target.llaBack = Utils.findRequiredView(source, R.id.llaBack, "field 'llaBack'");
    target.rviWarehouses = Utils.findRequiredViewAsType(source, R.id.rvi_warehouses, "field 'rviWarehouses'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tviRequest = Utils.findRequiredViewAsType(source, R.id.tviRequest, "field 'tviRequest'", TextView.class);
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    target.textRequestCode = Utils.findRequiredViewAsType(source, R.id.textRequestCode, "field 'textRequestCode'", TextView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestProductActivity target = this.target;
    // target doubles as the bound flag, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llaBack = null;
    target.rviWarehouses = null;
    target.mRefreshLayout = null;
    target.tviRequest = null;
    target.tviStock = null;
    target.textRequestCode = null;
    target.viewMessage = null;
  }
}
