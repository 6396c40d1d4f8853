/*
 * Fills one warehouse row holder's name, stock, quantity and request-button fields from its item
 * view, and unbind sets the same four back to null. No listeners are attached here; the holder's
 * constructor adds the text watcher and button click after binding.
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

public class RequestProductActivity$RequestProductAdapter$RequestProductViewHolder_ViewBinding implements Unbinder {
  private RequestProductActivity.RequestProductAdapter.RequestProductViewHolder target;

  @UiThread
  public RequestProductActivity$RequestProductAdapter$RequestProductViewHolder_ViewBinding(
      RequestProductActivity.RequestProductAdapter.RequestProductViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id, rather than leaving a null field for
    // onBindViewHolder to hit later.
    target.tviNameWarehouse = Utils.findRequiredViewAsType(source, R.id.tviNameWarehouse, "field 'tviNameWarehouse'", TextView.class);
    target.tviWarehouseStock = Utils.findRequiredViewAsType(source, R.id.tviWarehouseStock, "field 'tviWarehouseStock'", TextView.class);
    target.eteSales = Utils.findRequiredViewAsType(source, R.id.eteSales, "field 'eteSales'", EditText.class);
    target.btnRequest = Utils.findRequiredView(source, R.id.btnRequest, "field 'btnRequest'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestProductActivity.RequestProductAdapter.RequestProductViewHolder target = this.target;
    // Throws on a second call, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviNameWarehouse = null;
    target.tviWarehouseStock = null;
    target.eteSales = null;
    target.btnRequest = null;
  }
}
