/*
 * Connects CreditNotePaymentView's annotated fields to the views in its inflated layout and wires
 * its two click methods. The constructor looks up each id in source and fails with
 * IllegalStateException, naming the field, when an id is absent or of the wrong type. Unbind
 * reverses this by nulling the fields and detaching both listeners, and it may run only once.
 */
package com.zallezo.japistore.app.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CreditNotePaymentView_ViewBinding implements Unbinder {
  private CreditNotePaymentView target;

  /**
   * Kept apart from the target field so unbind can still detach the listener after it has cleared
   * the target's fields.
   */
  private View openInformationView;

  private View validateView;

  @UiThread
  public CreditNotePaymentView_ViewBinding(final CreditNotePaymentView target, View source) {
    this.target = target;

    View view;
    target.amountPayment = Utils.findRequiredViewAsType(source, R.id.eteAmountPayment, "field 'amountPayment'", TextView.class);
    // Found as a plain View first because this id backs both a field and a click method; castView
    // then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.m_open_information_bank, "field 'openInformationButton' and method 'openInformation'");
    target.openInformationButton = Utils.castView(view, R.id.m_open_information_bank, "field 'openInformationButton'", ImageView.class);
    openInformationView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself, so a
    // rapid double tap toggles the detail section once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInformation();
      }
    });
    target.numberCreditNote = Utils.findRequiredViewAsType(source, R.id.eteNumberCreditNote, "field 'numberCreditNote'", EditText.class);
    target.seriesCreditNote = Utils.findRequiredViewAsType(source, R.id.eteSerieCreditNote, "field 'seriesCreditNote'", EditText.class);
    target.dateCreditNote = Utils.findRequiredViewAsType(source, R.id.tvDateCreditNote, "field 'dateCreditNote'", TextView.class);
    target.detailGroup = Utils.findRequiredViewAsType(source, R.id.detailCreditNoteGroup, "field 'detailGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.creditNoteValidateButton, "field 'validateButton' and method 'validateCreditNote'");
    target.validateButton = Utils.castView(view, R.id.creditNoteValidateButton, "field 'validateButton'", Button.class);
    validateView = view;
    // Debounced the same way, so quick repeated taps do not each call validateCreditNote.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateCreditNote();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditNotePaymentView target = this.target;
    // A second unbind throws instead of nulling fields that may already belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountPayment = null;
    target.openInformationButton = null;
    target.numberCreditNote = null;
    target.seriesCreditNote = null;
    target.dateCreditNote = null;
    target.detailGroup = null;
    target.validateButton = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    openInformationView.setOnClickListener(null);
    openInformationView = null;
    validateView.setOnClickListener(null);
    validateView = null;
  }
}
