/*
 * Fills the item holder's product name label and quantity field by looking each one up by id in
 * the row view, and fails with the field name if either is missing or of another class. unbind()
 * nulls both fields and forgets the target, so a second call throws IllegalStateException.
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

public class QuotationCartActivity$ItemViewHolder_ViewBinding implements Unbinder {
  private QuotationCartActivity.ItemViewHolder target;

  @UiThread
  public QuotationCartActivity$ItemViewHolder_ViewBinding(QuotationCartActivity.ItemViewHolder target,
      View source) {
    this.target = target;

    target.textNameProduct = Utils.findRequiredViewAsType(source, R.id.textNameProduct, "field 'textNameProduct'", TextView.class);
    target.eteQuantity = Utils.findRequiredViewAsType(source, R.id.eteQuantity, "field 'eteQuantity'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotationCartActivity.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNameProduct = null;
    target.eteQuantity = null;
  }
}
