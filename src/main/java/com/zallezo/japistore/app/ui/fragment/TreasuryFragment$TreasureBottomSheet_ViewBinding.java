/*
 * Connects the treasury options bottom sheet to its layout. The constructor fills the sheet's two
 * check-mark image fields by id and routes clicks on the two option rows and on the cancel and
 * accept buttons to the sheet's matching methods. It keeps each clicked view so that unbind can
 * later detach its listener and clear the references. unbind may run only once per binding, and
 * only after construction.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TreasuryFragment$TreasureBottomSheet_ViewBinding implements Unbinder {
  private TreasuryFragment.TreasureBottomSheet target;

  private View viewFirstOption;

  private View viewSecondOption;

  private View viewCancel;

  private View viewAccept;

  /**
   * Each lookup throws if source lacks the id or holds a view of another type, so the sheet layout
   * must contain all six ids. The debouncing listeners drop a second tap that comes in quick
   * succession, so one press triggers one call.
   */
  @UiThread
  public TreasuryFragment$TreasureBottomSheet_ViewBinding(
      final TreasuryFragment.TreasureBottomSheet target, View source) {
    this.target = target;

    View view;
    target.firstOption = Utils.findRequiredViewAsType(source, R.id.check_0, "field 'firstOption'", ImageView.class);
    target.secondOption = Utils.findRequiredViewAsType(source, R.id.check_1, "field 'secondOption'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.treasury_option_0, "method 'selectFirstOption'");
    viewFirstOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFirstOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.treasury_option_1, "method 'selectSecondOption'");
    viewSecondOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSecondOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_button, "method 'accept'");
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accept();
      }
    });
  }

  /**
   * Throws on a second call because target is cleared first. Removing the listeners stops the
   * retained views from calling into a sheet that is no longer bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    TreasuryFragment.TreasureBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstOption = null;
    target.secondOption = null;

    viewFirstOption.setOnClickListener(null);
    viewFirstOption = null;
    viewSecondOption.setOnClickListener(null);
    viewSecondOption = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
  }
}
