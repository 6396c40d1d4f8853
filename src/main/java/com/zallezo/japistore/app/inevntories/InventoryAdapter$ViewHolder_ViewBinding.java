/*
 * Finds each row view of an InventoryAdapter.ViewHolder by id and writes it straight into the
 * holder's fields; a required view that is missing makes the lookup fail. The delete view gets a
 * debouncing click listener that calls deleteProduct. unbind reverses this: it nulls every field
 * and removes the click listener, and a second call throws IllegalStateException.
 */
package com.zallezo.japistore.app.inevntories;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.zallezo.japistore.R;

public class InventoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private InventoryAdapter.ViewHolder target;

  /**
   * Kept separately so unbind can remove the click listener after the holder's own field has been
   * cleared.
   */
  private View deleteView;

  @UiThread
  public InventoryAdapter$ViewHolder_ViewBinding(final InventoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productCode = Utils.findRequiredViewAsType(source, R.id.product_code, "field 'productCode'", TextView.class);
    target.productCount = Utils.findRequiredViewAsType(source, R.id.product_count, "field 'productCount'", TextView.class);
    // productLastUpdate is bound to the product_stock view.
    target.productLastUpdate = Utils.findRequiredViewAsType(source, R.id.product_stock, "field 'productLastUpdate'", TextView.class);
    target.productLoading = Utils.findRequiredView(source, R.id.loading_product, "field 'productLoading'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sub_recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.delete_product, "field 'deleteButton' and method 'deleteProduct'");
    target.deleteButton = view;
    deleteView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap opens a single confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteProduct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.productCode = null;
    target.productCount = null;
    target.productLastUpdate = null;
    target.productLoading = null;
    target.recyclerView = null;
    target.deleteButton = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
