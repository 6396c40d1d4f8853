/*
 * Binds the six views of a treasury list row onto the ViewHolder's fields by id when the holder is
 * built, and nulls those fields again on unbind. Unlike the bottom-sheet binding, it attaches no
 * click listeners here; the holder wires its own click in setupClick.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TreasuryFragment$TreasuryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TreasuryFragment.TreasuryAdapter.ViewHolder target;

  /**
   * Construction throws if the row layout lacks any of these ids or holds a view of an unexpected
   * type.
   */
  @UiThread
  public TreasuryFragment$TreasuryAdapter$ViewHolder_ViewBinding(
      TreasuryFragment.TreasuryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgSpinner = Utils.findRequiredViewAsType(source, R.id.imgSpinner, "field 'imgSpinner'", ImageView.class);
    target.textAmount = Utils.findRequiredViewAsType(source, R.id.textAmount, "field 'textAmount'", TextView.class);
    target.textPayment = Utils.findRequiredViewAsType(source, R.id.textPayment, "field 'textPayment'", TextView.class);
    target.viewSummaryTreasury = Utils.findRequiredView(source, R.id.viewSummaryTreasury, "field 'viewSummaryTreasury'");
    target.scrollPayment = Utils.findRequiredViewAsType(source, R.id.scrollPayment, "field 'scrollPayment'", ScrollView.class);
    target.mViewPayment = Utils.findRequiredViewAsType(source, R.id.mViewPayment, "field 'mViewPayment'", LinearLayout.class);
  }

  /**
   * A second call throws because target is nulled before the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TreasuryFragment.TreasuryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSpinner = null;
    target.textAmount = null;
    target.textPayment = null;
    target.viewSummaryTreasury = null;
    target.scrollPayment = null;
    target.mViewPayment = null;
  }
}
