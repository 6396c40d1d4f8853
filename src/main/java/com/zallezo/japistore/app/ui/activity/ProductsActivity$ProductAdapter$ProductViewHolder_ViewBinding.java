/*
 * Wires the views of one product grid row to the fields of
 * ProductsActivity.ProductAdapter.ProductViewHolder and later releases them. The constructor looks
 * each id up inside the row view and fails if any is missing. unbind clears the same fields, and
 * it can run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductsActivity$ProductAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled in; it is set to null by unbind, and that null is what
   * detects a second unbind.
   */
  private ProductsActivity.ProductAdapter.ProductViewHolder target;

  @UiThread
  public ProductsActivity$ProductAdapter$ProductViewHolder_ViewBinding(
      ProductsActivity.ProductAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // Each lookup is scoped to the row view passed in, so ids resolve inside that row only. The
    // quoted field name appears in the error raised when the view is absent or has the wrong type.
    target.tviModel = Utils.findRequiredViewAsType(source, R.id.tviModel, "field 'tviModel'", TextView.class);
    target.tviAutoBarcode = Utils.findRequiredViewAsType(source, R.id.tviAutoBarcode, "field 'tviAutoBarcode'", TextView.class);
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.tviPrice = Utils.findRequiredViewAsType(source, R.id.tviPrice, "field 'tviPrice'", TextView.class);
    target.imageProduct = Utils.findRequiredViewAsType(source, R.id.imageProduct, "field 'imageProduct'", ImageView.class);
    // mViewProduct and view2 are declared as plain View, so they are fetched without a type check.
    target.mViewProduct = Utils.findRequiredView(source, R.id.mViewProduct, "field 'mViewProduct'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.textQuantity = Utils.findRequiredViewAsType(source, R.id.textQuantity, "field 'textQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsActivity.ProductAdapter.ProductViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviModel = null;
    target.tviAutoBarcode = null;
    target.tviStock = null;
    target.tviCode = null;
    target.tviPrice = null;
    target.imageProduct = null;
    target.mViewProduct = null;
    target.view2 = null;
    target.textQuantity = null;
  }
}
