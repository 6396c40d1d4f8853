/*
 * Connects a TreasuryTransferFragment to its layout. Required views are looked up by id and
 * assigned to the fragment's fields. The kept-amount EditText gets a TextWatcher that forwards
 * each finished edit to onBeforeTextChanged, and three views get debounced click listeners for
 * closeBox, back and selectEffective. The views carrying listeners, and the watcher itself, are
 * kept here so unbind can detach them. A second unbind throws.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TreasuryTransferFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private TreasuryTransferFragment target;

  private View closeBoxAmountView;

  /**
   * Held so the same instance can be passed to removeTextChangedListener.
   */
  private TextWatcher amountWatcher;

  private View closeButtonView;

  private View backButtonView;

  private View effectiveContainerView;

  /**
   * Must run on the UI thread with source already inflated.
   */
  @UiThread
  public TreasuryTransferFragment_ViewBinding(final TreasuryTransferFragment target,
      View source) {
    this.target = target;

    View view;
    target.closeEffectiveAmount = Utils.findRequiredViewAsType(source, R.id.close_effective_amount, "field 'closeEffectiveAmount'", TextView.class);
    target.closeTransferAmount = Utils.findRequiredViewAsType(source, R.id.close_transfer_amount, "field 'closeTransferAmount'", TextView.class);
    // Any missing id throws IllegalStateException naming the quoted field.
    view = Utils.findRequiredView(source, R.id.close_box_amount, "field 'closeBoxAmount' and method 'onBeforeTextChanged'");
    // castView throws if close_box_amount is not an EditText.
    target.closeBoxAmount = Utils.castView(view, R.id.close_box_amount, "field 'closeBoxAmount'", EditText.class);
    closeBoxAmountView = view;
    // Only afterTextChanged forwards to the fragment; the other two callbacks do nothing.
    amountWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam checks that the Editable is a CharSequence, which an Editable always is, and
        // passes it on.
        target.onBeforeTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onBeforeTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(amountWatcher);
    target.closeCreditAmount = Utils.findRequiredViewAsType(source, R.id.close_credit_amount, "field 'closeCreditAmount'", TextView.class);
    target.closeCheckAmount = Utils.findRequiredViewAsType(source, R.id.close_check_amount, "field 'closeCheckAmount'", TextView.class);
    target.closeOtherEmployeesBalance = Utils.findRequiredViewAsType(source, R.id.close_other_employees_balance, "field 'closeOtherEmployeesBalance'", TextView.class);
    target.warehousesSpinner = Utils.findRequiredViewAsType(source, R.id.spn_warehouse, "field 'warehousesSpinner'", Spinner.class);
    target.employeesSpinner = Utils.findRequiredViewAsType(source, R.id.spn_employee, "field 'employeesSpinner'", Spinner.class);
    target.closeTransferContainer = Utils.findRequiredView(source, R.id.close_transfer_container, "field 'closeTransferContainer'");
    target.closeBoxContainer = Utils.findRequiredView(source, R.id.close_box_container, "field 'closeBoxContainer'");
    target.closeEffectiveCheck = Utils.findRequiredViewAsType(source, R.id.close_effective_check, "field 'closeEffectiveCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'closeBox'");
    // castView throws if close_button is not a Button.
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", Button.class);
    closeButtonView = view;
    // Debouncing drops rapid repeated taps, so a double tap opens the confirmation dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeBox();
      }
    });
    // back_button and close_effective_container get no fragment field; their views are stored only
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_effective_container, "method 'selectEffective'");
    effectiveContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEffective();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind fail fast.
    TreasuryTransferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeEffectiveAmount = null;
    target.closeTransferAmount = null;
    target.closeBoxAmount = null;
    target.closeCreditAmount = null;
    target.closeCheckAmount = null;
    target.closeOtherEmployeesBalance = null;
    target.warehousesSpinner = null;
    target.employeesSpinner = null;
    target.closeTransferContainer = null;
    target.closeBoxContainer = null;
    target.closeEffectiveCheck = null;
    target.closeButton = null;

    ((TextView) closeBoxAmountView).removeTextChangedListener(amountWatcher);
    // The watcher captures target, so it is removed from the EditText before both references are
    // dropped.
    amountWatcher = null;
    closeBoxAmountView = null;

    // Detaching the click listeners stops these views from keeping the fragment reachable.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    effectiveContainerView.setOnClickListener(null);
    effectiveContainerView = null;
  }
}
