/*
 * Binds a SummaryTaxesAdapter.SummaryTaxesHolder to the two text views of its row, and fails at
 * construction if either id is missing or is not a TextView. unbind nulls both fields and throws
 * if it is called a second time, so each binding is released only once.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SummaryTaxesAdapter$SummaryTaxesHolder_ViewBinding implements Unbinder {
  private SummaryTaxesAdapter.SummaryTaxesHolder target;

  @UiThread
  public SummaryTaxesAdapter$SummaryTaxesHolder_ViewBinding(
      SummaryTaxesAdapter.SummaryTaxesHolder target, View source) {
    this.target = target;

    target.m_text_summary = Utils.findRequiredViewAsType(source, R.id.m_text_summary, "field 'm_text_summary'", TextView.class);
    target.m_text_amount = Utils.findRequiredViewAsType(source, R.id.m_text_amount, "field 'm_text_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryTaxesAdapter.SummaryTaxesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the check above.
    this.target = null;

    target.m_text_summary = null;
    target.m_text_amount = null;
  }
}
