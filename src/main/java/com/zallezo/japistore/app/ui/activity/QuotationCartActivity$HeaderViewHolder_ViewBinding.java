/*
 * Fills the header holder's category label and expand icon by looking each one up by id in the row
 * view, and fails with the field name if either is missing or of another class. unbind() nulls
 * both fields and forgets the target, so a second call finds no target and throws
 * IllegalStateException.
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

public class QuotationCartActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private QuotationCartActivity.HeaderViewHolder target;

  @UiThread
  public QuotationCartActivity$HeaderViewHolder_ViewBinding(QuotationCartActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.textCategory = Utils.findRequiredViewAsType(source, R.id.textCategory, "field 'textCategory'", TextView.class);
    target.mIconExpand = Utils.findRequiredViewAsType(source, R.id.mIconExpand, "field 'mIconExpand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotationCartActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCategory = null;
    target.mIconExpand = null;
  }
}
