/*
 * Binds and releases the views of one transfer row holder: the constructor finds six views by id
 * inside the row's source view and stores them in the holder's fields, and unbind sets those same
 * fields back to null. The constructor must run first, and unbind may run only once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransfersActivity$TransfersAdapterRealm$TransfersViewHolder_ViewBinding implements Unbinder {
  private TransfersActivity.TransfersAdapterRealm.TransfersViewHolder target;

  @UiThread
  public TransfersActivity$TransfersAdapterRealm$TransfersViewHolder_ViewBinding(
      TransfersActivity.TransfersAdapterRealm.TransfersViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is of another class, so a row layout without any of these ids cannot be bound.
    target.mTextCodeProduct = Utils.findRequiredViewAsType(source, R.id.mTextCodeProduct, "field 'mTextCodeProduct'", TextView.class);
    target.mTextStockOrig = Utils.findRequiredViewAsType(source, R.id.mTextStockOrig, "field 'mTextStockOrig'", TextView.class);
    target.mTextStockDest = Utils.findRequiredViewAsType(source, R.id.mTextStockDest, "field 'mTextStockDest'", TextView.class);
    target.eteQuantity = Utils.findRequiredViewAsType(source, R.id.eteQuantity, "field 'eteQuantity'", EditText.class);
    target.mDeleteProduct = Utils.findRequiredViewAsType(source, R.id.mDeleteProduct, "field 'mDeleteProduct'", ImageView.class);
    target.rowTransfers = Utils.findRequiredView(source, R.id.rowTransfers, "field 'rowTransfers'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TransfersActivity.TransfersAdapterRealm.TransfersViewHolder target = this.target;
    // Clearing target first makes a second unbind throw here rather than nulling a holder that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCodeProduct = null;
    target.mTextStockOrig = null;
    target.mTextStockDest = null;
    target.eteQuantity = null;
    target.mDeleteProduct = null;
    target.rowTransfers = null;
  }
}
