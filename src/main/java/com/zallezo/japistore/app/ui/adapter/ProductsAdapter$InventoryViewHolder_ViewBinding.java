/*
 * Wires the inventory row holder's text fields to views in its row layout and clears them again on
 * unbind. The constructor first lets the base binding attach the shared click target and counter,
 * then looks up the five inventory fields in the same row view. unbind clears this class's fields
 * before the base ones. A required view id missing from the layout makes ButterKnife throw at bind
 * time instead of leaving the field null.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductsAdapter$InventoryViewHolder_ViewBinding extends ProductsAdapter$ViewHolder_ViewBinding {
  private ProductsAdapter.InventoryViewHolder target;

  @UiThread
  public ProductsAdapter$InventoryViewHolder_ViewBinding(ProductsAdapter.InventoryViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tviModel = Utils.findRequiredViewAsType(source, R.id.tviModel, "field 'tviModel'", TextView.class);
    target.tviAutoBarcode = Utils.findRequiredViewAsType(source, R.id.tviAutoBarcode, "field 'tviAutoBarcode'", TextView.class);
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    // This fills the subclass's own textQuantity, which hides the base field of the same name;
    // both point at the counter found by the same id.
    target.textQuantity = Utils.findRequiredViewAsType(source, R.id.textQuantity, "field 'textQuantity'", TextView.class);
    target.tviUnit = Utils.findRequiredViewAsType(source, R.id.tviUnit, "field 'tviUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.InventoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviModel = null;
    target.tviAutoBarcode = null;
    target.tviCode = null;
    target.textQuantity = null;
    target.tviUnit = null;

    super.unbind();
  }
}
