/*
 * Binds a SubInventoryAdapter.SubInventoryViewHolder to its row: two text views, a divider and a
 * delete button, plus click handling for the delete and edit controls. Clicks go through
 * ButterKnife's debouncing listener and call the holder's deleteProduct and editProduct. unbind
 * nulls the holder's fields and detaches both listeners, and it may run only once.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SubInventoryAdapter$SubInventoryViewHolder_ViewBinding implements Unbinder {
  private SubInventoryAdapter.SubInventoryViewHolder target;

  private View deleteView;

  private View editView;

  @UiThread
  public SubInventoryAdapter$SubInventoryViewHolder_ViewBinding(
      final SubInventoryAdapter.SubInventoryViewHolder target, View source) {
    this.target = target;

    View view;
    target.inventoryLocation = Utils.findRequiredViewAsType(source, R.id.inventory_location, "field 'inventoryLocation'", TextView.class);
    target.inventoryQuantity = Utils.findRequiredViewAsType(source, R.id.inventory_quantity, "field 'inventoryQuantity'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.delete_product2, "field 'deleteButton' and method 'deleteProduct'");
    target.deleteButton = view;
    // Kept separately so unbind can still detach the listener after the holder's field has been
    // nulled.
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteProduct();
      }
    });
    // The edit control has no holder field, so only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.edit_product2, "method 'editProduct'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProduct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubInventoryAdapter.SubInventoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inventoryLocation = null;
    target.inventoryQuantity = null;
    target.divider = null;
    target.deleteButton = null;

    // Detaching the listeners stops later clicks from reaching a holder whose views were cleared.
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
