/*
 * Connects the seven row widgets of a request-product list item to the fields of the adapter's
 * ViewHolder, looking each one up by view id in the row's root view. The constructor throws if any
 * id is missing or has the wrong type, so the row layout must contain all seven. unbind sets every
 * field back to null and may run only once per binding.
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
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class RequestsProductsActivity$RequestProdAdapterRealm$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder so unbind can reach it; once bindings are cleared it is set to null,
   * and that is how a second unbind is detected.
   */
  private RequestsProductsActivity.RequestProdAdapterRealm.ViewHolder target;

  @UiThread
  public RequestsProductsActivity$RequestProdAdapterRealm$ViewHolder_ViewBinding(
      RequestsProductsActivity.RequestProdAdapterRealm.ViewHolder target, View source) {
    this.target = target;

    target.tviStockDestiny = Utils.findRequiredViewAsType(source, R.id.tviStockDestiny, "field 'tviStockDestiny'", TextView.class);
    target.tviStockToday = Utils.findRequiredViewAsType(source, R.id.tviStockToday, "field 'tviStockToday'", TextView.class);
    target.eteQuantity = Utils.findRequiredViewAsType(source, R.id.eteQuantity, "field 'eteQuantity'", EditText.class);
    target.tviNameProduct = Utils.findRequiredViewAsType(source, R.id.tviNameProduct, "field 'tviNameProduct'", TextView.class);
    // viewContentReqProd and btnDelete are looked up without a type check because the holder
    // declares them as plain View.
    target.viewContentReqProd = Utils.findRequiredView(source, R.id.viewContentReqProd, "field 'viewContentReqProd'");
    target.btnDelete = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.rowSwipeContent = Utils.findRequiredViewAsType(source, R.id.row_swipe_content, "field 'rowSwipeContent'", SwipeHorizontalMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the holder's fields are nulled; a
    // repeated call finds it already null and throws.
    RequestsProductsActivity.RequestProdAdapterRealm.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviStockDestiny = null;
    target.tviStockToday = null;
    target.eteQuantity = null;
    target.tviNameProduct = null;
    target.viewContentReqProd = null;
    target.btnDelete = null;
    target.rowSwipeContent = null;
  }
}
