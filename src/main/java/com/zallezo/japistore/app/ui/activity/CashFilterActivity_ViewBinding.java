/*
 * Binds CashFilterActivity's labels, lists and back-button field to its layout and routes taps on
 * the filter button to handleFilter; unbind clears them again. The back button only gets a field
 * here, because the activity sets its click listener itself in initViews.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CashFilterActivity_ViewBinding implements Unbinder {
  private CashFilterActivity target;

  /**
   * The activity has no field for the filter button, so it is kept here only so unbind can remove
   * its listener.
   */
  private View viewFilter;

  @UiThread
  public CashFilterActivity_ViewBinding(final CashFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mBtnBack = Utils.findRequiredView(source, R.id.mBtnBack, "field 'mBtnBack'");
    target.tviTypePayments = Utils.findRequiredViewAsType(source, R.id.tviTypePayments, "field 'tviTypePayments'", TextView.class);
    target.llaTypePayments = Utils.findRequiredViewAsType(source, R.id.llaTypePayments, "field 'llaTypePayments'", LinearLayout.class);
    target.tviTypeMovements = Utils.findRequiredViewAsType(source, R.id.tviTypeMovements, "field 'tviTypeMovements'", TextView.class);
    target.llaTypeMovements = Utils.findRequiredViewAsType(source, R.id.llaTypeMovements, "field 'llaTypeMovements'", LinearLayout.class);
    // The description names only the method, since no field binds this view.
    view = Utils.findRequiredView(source, R.id.mBtnFilter, "method 'handleFilter'");
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashFilterActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.tviTypePayments = null;
    target.llaTypePayments = null;
    target.tviTypeMovements = null;
    target.llaTypeMovements = null;

    // Removing the listener drops its captured reference to the activity.
    viewFilter.setOnClickListener(null);
    viewFilter = null;
  }
}
