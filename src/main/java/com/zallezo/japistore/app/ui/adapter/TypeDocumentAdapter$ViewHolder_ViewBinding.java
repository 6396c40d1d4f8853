/*
 * Fills the four annotated fields of TypeDocumentAdapter$ViewHolder by looking up each id in the
 * row view and casting each view to its declared type. unbind nulls the fields again and may run
 * only once per binding.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TypeDocumentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TypeDocumentAdapter$ViewHolder target;

  @UiThread
  public TypeDocumentAdapter$ViewHolder_ViewBinding(TypeDocumentAdapter$ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife puts the quoted field name in the error it raises when the id is missing or the
    // view is not of the expected class.
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.tviQuantity = Utils.findRequiredViewAsType(source, R.id.tviQuantity, "field 'tviQuantity'", TextView.class);
    target.tviTotal = Utils.findRequiredViewAsType(source, R.id.tviTotal, "field 'tviTotal'", TextView.class);
    target.llaContent = Utils.findRequiredViewAsType(source, R.id.llaContent, "field 'llaContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeDocumentAdapter$ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first makes a second unbind throw instead of repeating the clearing.
    this.target = null;

    target.tviCode = null;
    target.tviQuantity = null;
    target.tviTotal = null;
    target.llaContent = null;
  }
}
