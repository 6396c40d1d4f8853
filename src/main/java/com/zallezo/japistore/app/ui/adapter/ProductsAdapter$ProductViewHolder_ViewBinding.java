/*
 * Wires the product row holder's text and image fields to views in its row layout and clears them
 * again on unbind. The base binding runs first and attaches the shared click target and counter.
 * This class then looks up the eight product fields, including price, stock and image, in the same
 * row view. unbind clears this class's fields before handing off to the base unbind, and a second
 * call throws because the stored target is already null.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductsAdapter$ProductViewHolder_ViewBinding extends ProductsAdapter$ViewHolder_ViewBinding {
  private ProductsAdapter.ProductViewHolder target;

  @UiThread
  public ProductsAdapter$ProductViewHolder_ViewBinding(ProductsAdapter.ProductViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tviModel = Utils.findRequiredViewAsType(source, R.id.tviModel, "field 'tviModel'", TextView.class);
    target.tviAutoBarcode = Utils.findRequiredViewAsType(source, R.id.tviAutoBarcode, "field 'tviAutoBarcode'", TextView.class);
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.tviPrice = Utils.findRequiredViewAsType(source, R.id.tviPrice, "field 'tviPrice'", TextView.class);
    target.imageProduct = Utils.findRequiredViewAsType(source, R.id.imageProduct, "field 'imageProduct'", ImageView.class);
    // This fills the subclass's own textQuantity, which hides the base field; both refer to the
    // counter found under the same id.
    target.textQuantity = Utils.findRequiredViewAsType(source, R.id.textQuantity, "field 'textQuantity'", TextView.class);
    target.tviUnit = Utils.findRequiredViewAsType(source, R.id.tviUnit, "field 'tviUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviModel = null;
    target.tviAutoBarcode = null;
    target.tviStock = null;
    target.tviCode = null;
    target.tviPrice = null;
    target.imageProduct = null;
    target.textQuantity = null;
    target.tviUnit = null;

    super.unbind();
  }
}
