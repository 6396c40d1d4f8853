/*
 * Connects a quota row's views to the fields of ItemViewHolder. The constructor finds the six text
 * views and the checkbox by id in the inflated row and casts each one to its field's type. unbind
 * drops those references again. Because the lookups run in the constructor, the row must already
 * contain every one of these ids.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class AmortizationDebtsActivity$ExpandableAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AmortizationDebtsActivity.ExpandableAdapter.ItemViewHolder target;

  @UiThread
  public AmortizationDebtsActivity$ExpandableAdapter$ItemViewHolder_ViewBinding(AmortizationDebtsActivity.ExpandableAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tviFeeNumber = Utils.findRequiredViewAsType(source, R.id.tviFeeNumber, "field 'tviFeeNumber'", TextView.class);
    target.tviFeePay = Utils.findRequiredViewAsType(source, R.id.tviFeePay, "field 'tviFeePay'", TextView.class);
    target.tviPaymentState = Utils.findRequiredViewAsType(source, R.id.tviPaymentState, "field 'tviPaymentState'", TextView.class);
    target.tviExpirationDate = Utils.findRequiredViewAsType(source, R.id.tviExpirationDate, "field 'tviExpirationDate'", TextView.class);
    target.tviGuion = Utils.findRequiredViewAsType(source, R.id.tviGuion, "field 'tviGuion'", TextView.class);
    target.tviFee = Utils.findRequiredViewAsType(source, R.id.tviFee, "field 'tviFee'", TextView.class);
    // This is the only bound view whose type is not TextView. The adapter sets its visibility and
    // its checked state for each quota.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmortizationDebtsActivity.ExpandableAdapter.ItemViewHolder target = this.target;
    // Because target is cleared first, any later call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviFeeNumber = null;
    target.tviFeePay = null;
    target.tviPaymentState = null;
    target.tviExpirationDate = null;
    target.tviGuion = null;
    target.tviFee = null;
    target.checkbox = null;
  }
}
