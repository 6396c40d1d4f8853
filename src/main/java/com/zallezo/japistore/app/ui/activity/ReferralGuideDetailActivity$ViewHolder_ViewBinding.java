/*
 * Connects a ReferralGuideDetailActivity.ViewHolder to the four text views of one list row and
 * later detaches them. The constructor looks each view up by id inside the row view and stores it
 * in the holder's field. unbind clears those fields again.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ReferralGuideDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private ReferralGuideDetailActivity.ViewHolder target;

  @UiThread
  public ReferralGuideDetailActivity$ViewHolder_ViewBinding(ReferralGuideDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.orderId = Utils.findRequiredViewAsType(source, R.id.m_product_size, "field 'orderId'", TextView.class);
    target.productId = Utils.findRequiredViewAsType(source, R.id.m_rd_group_currency, "field 'productId'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.m_rd_pen, "field 'productName'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.m_recycler_customer_products, "field 'quantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralGuideDetailActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderId = null;
    target.productId = null;
    target.productName = null;
    target.quantity = null;
  }
}
