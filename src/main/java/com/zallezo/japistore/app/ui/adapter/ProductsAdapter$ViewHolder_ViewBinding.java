/*
 * Base view binding shared by both row holders: ButterKnife attaches the tappable row container
 * and the quantity counter, and unbind clears them. Subclass bindings call this constructor first
 * and this unbind last, and @CallSuper requires every override to call it.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductsAdapter.ViewHolder target;

  @UiThread
  public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mViewProduct = Utils.findRequiredView(source, R.id.mViewProduct, "field 'mViewProduct'");
    target.textQuantity = Utils.findRequiredViewAsType(source, R.id.textQuantity, "field 'textQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsAdapter.ViewHolder target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewProduct = null;
    target.textQuantity = null;
  }
}
