/*
 * Connects the four views of an amortization row to the holder's fields when the holder is
 * created, and nulls them again on unbind.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class AmortizationFragment$CustomerDebtAdapter$CustomerDebtHolder_ViewBinding implements Unbinder {
  private AmortizationFragment.CustomerDebtAdapter.CustomerDebtHolder target;

  @UiThread
  public AmortizationFragment$CustomerDebtAdapter$CustomerDebtHolder_ViewBinding(AmortizationFragment.CustomerDebtAdapter.CustomerDebtHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the
    // requested type.
    target.mTextCustomer = Utils.findRequiredViewAsType(source, R.id.mTextCustomer, "field 'mTextCustomer'", TextView.class);
    target.mTextDebt = Utils.findRequiredViewAsType(source, R.id.mTextDebt, "field 'mTextDebt'", TextView.class);
    target.btnListQuota = Utils.findRequiredViewAsType(source, R.id.btnListQuota, "field 'btnListQuota'", ImageView.class);
    target.btnListAmortiz = Utils.findRequiredViewAsType(source, R.id.btnListAmortiz, "field 'btnListAmortiz'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmortizationFragment.CustomerDebtAdapter.CustomerDebtHolder target = this.target;
    // A second unbind fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the row views the holder was pointing at.
    target.mTextCustomer = null;
    target.mTextDebt = null;
    target.btnListQuota = null;
    target.btnListAmortiz = null;
  }
}
