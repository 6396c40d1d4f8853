/*
 * Binds a row holder's four TextViews by id from the row view, and on unbind clears them. The
 * constructor must run before the holder's fields are read.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductionOrderDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private ProductionOrderDetailActivity.ViewHolder target;

  @UiThread
  public ProductionOrderDetailActivity$ViewHolder_ViewBinding(ProductionOrderDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.m_text_print, "field 'date'", TextView.class);
    target.productCode = Utils.findRequiredViewAsType(source, R.id.m_text_state_payment, "field 'productCode'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.m_text_status, "field 'quantity'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.m_text_state_sales, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionOrderDetailActivity.ViewHolder target = this.target;
    // Unbind sets target to null, so a second call fails here instead of clearing an already
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.productCode = null;
    target.quantity = null;
    target.name = null;
  }
}
