/*
 * Connects a header row's views to the fields of HeaderViewHolder. The constructor finds each view
 * by id in the inflated row and casts it to its field's type, and unbind clears the same fields
 * later. The binding holds its holder until unbind, which can run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class AmortizationDebtsActivity$ExpandableAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AmortizationDebtsActivity.ExpandableAdapter.HeaderViewHolder target;

  @UiThread
  public AmortizationDebtsActivity$ExpandableAdapter$HeaderViewHolder_ViewBinding(AmortizationDebtsActivity.ExpandableAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tviTypeDocument = Utils.findRequiredViewAsType(source, R.id.tviTypeDocument, "field 'tviTypeDocument'", TextView.class);
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.tviTotalPayed = Utils.findRequiredViewAsType(source, R.id.tviTotalPayed, "field 'tviTotalPayed'", TextView.class);
    target.tviTotalBalance = Utils.findRequiredViewAsType(source, R.id.tviTotalBalance, "field 'tviTotalBalance'", TextView.class);
    target.tviTotalSummary = Utils.findRequiredViewAsType(source, R.id.tviTotalSummary, "field 'tviTotalSummary'", TextView.class);
    // No type check is done here because the field is a plain View. The holder uses it only as a
    // click target and to carry a tag.
    target.tviViewAmount = Utils.findRequiredView(source, R.id.tviViewAmount, "field 'tviViewAmount'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AmortizationDebtsActivity.ExpandableAdapter.HeaderViewHolder target = this.target;
    // A second call to unbind fails here instead of clearing a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviTypeDocument = null;
    target.tviCode = null;
    target.tviTotalPayed = null;
    target.tviTotalBalance = null;
    target.tviTotalSummary = null;
    target.tviViewAmount = null;
  }
}
