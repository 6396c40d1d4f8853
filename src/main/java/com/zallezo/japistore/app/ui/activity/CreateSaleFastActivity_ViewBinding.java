/*
 * Puts the views of a fast sale screen into the fields of a CreateSaleFastActivity with
 * ButterKnife helpers and releases them later. The constructor looks up each required view in the
 * source hierarchy, casts it where the field has a concrete widget type, and stores it in the
 * activity. Three views also get click handlers: the success view calls handleSuccessSales, the
 * cancel button handleCancel, and the other-payments text handleShowOtherPayments. Those raw views
 * are kept in fields so unbind can detach the listeners. Build once on the UI thread after
 * inflation, and call unbind at most once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.views.CustomerPaymentSelectedView;

public class CreateSaleFastActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind clears it, and a null value marks the bindings as
   * already released.
   */
  private CreateSaleFastActivity target;

  /**
   * The three views carrying click listeners, held separately because unbind nulls the activity's
   * fields before it removes the listeners.
   */
  private View successView;

  private View cancelView;

  private View otherPaymentsView;

  @UiThread
  public CreateSaleFastActivity_ViewBinding(final CreateSaleFastActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing, findRequiredView or findRequiredViewAsType throws with the quoted field
    // text in the message, so a layout change that drops one of these views fails as soon as the
    // screen is bound.
    target.mSpBankAccount = Utils.findRequiredViewAsType(source, R.id.spnAccountBank, "field 'mSpBankAccount'", Spinner.class);
    // Plain findRequiredView returns an uncast View, so this field can hold whatever widget class
    // the layout uses at the id.
    target.llaBack = Utils.findRequiredView(source, R.id.llaBack, "field 'llaBack'");

    target.textTotalSale = Utils.findRequiredViewAsType(source, R.id.textTotalSale, "field 'textTotalSale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tviSuccess, "field 'tviSuccess' and method 'handleSuccessSales'");
    // The same uncast object goes into the tviSuccess field, which accepts a View, and into
    // successView, which gets the listener.
    target.tviSuccess = view;
    successView = view;
    // The debouncing listener filters out taps that come in quick succession, so a fast double tap
    // on success is not handled as two separate calls to handleSuccessSales.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSuccessSales();
      }
    });
    target.vComment = Utils.findRequiredView(source, R.id.vComment, "field 'vComment'");
    target.tviTypeDocument = Utils.findRequiredViewAsType(source, R.id.tviTypeDocument, "field 'tviTypeDocument'", TextView.class);
    // The view is fetched uncast first, so the listener and cancelView get the raw View; castView
    // then checks that it is a TextView for btnCancel and throws on a mismatch.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'handleCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancel();
      }
    });
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", TextView.class);
    target.tviVuelto = Utils.findRequiredViewAsType(source, R.id.tviVuelto, "field 'tviVuelto'", TextView.class);
    target.tviTotal = Utils.findRequiredViewAsType(source, R.id.tviTotal, "field 'tviTotal'", TextView.class);
    target.eteCash = Utils.findRequiredViewAsType(source, R.id.eteCash, "field 'eteCash'", EditText.class);
    target.viewCash = Utils.findRequiredView(source, R.id.viewCash, "field 'viewCash'");
    target.eteVisa = Utils.findRequiredViewAsType(source, R.id.eteVisa, "field 'eteVisa'", EditText.class);
    target.viewVisa = Utils.findRequiredView(source, R.id.viewVisa, "field 'viewVisa'");
    target.llaTypePayments = Utils.findRequiredViewAsType(source, R.id.llaTypePayments, "field 'llaTypePayments'", LinearLayout.class);
    // Follows the same pattern as the cancel button: the raw view takes the listener, and castView
    // enforces the TextView type for the field.
    view = Utils.findRequiredView(source, R.id.tviOtherPayments, "field 'tviOtherPayments' and method 'handleShowOtherPayments'");
    target.tviOtherPayments = Utils.castView(view, R.id.tviOtherPayments, "field 'tviOtherPayments'", TextView.class);
    otherPaymentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleShowOtherPayments();
      }
    });
    target.llaContentPayment = Utils.findRequiredView(source, R.id.llaContentPayment, "field 'llaContentPayment'");
    target.mSymbol = Utils.findRequiredViewAsType(source, R.id.m_symbol, "field 'mSymbol'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.imgCheck, "field 'imgCheck'", ImageView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.snackbarView = Utils.findRequiredView(source, R.id.snackbarView, "field 'snackbarView'");
    target.viewSalesCredit = Utils.findRequiredView(source, R.id.viewSalesCredit, "field 'viewSalesCredit'");
    target.eteQuota = Utils.findRequiredViewAsType(source, R.id.eteQuota, "field 'eteQuota'", EditText.class);
    target.viewQuota = Utils.findRequiredViewAsType(source, R.id.viewQuota, "field 'viewQuota'", LinearLayout.class);
    target.rdBtnCash = Utils.findRequiredViewAsType(source, R.id.rdBtnCash, "field 'rdBtnCash'", RadioButton.class);
    target.rdBtnCredit = Utils.findRequiredViewAsType(source, R.id.rdBtnCredit, "field 'rdBtnCredit'", RadioButton.class);
    // customerFormContainer is bound to the linearLayout9 id, so the field name does not match the
    // resource name; a search by id has to use linearLayout9.
    target.customerFormContainer = Utils.findRequiredView(source, R.id.linearLayout9, "field 'customerFormContainer'");
    // The view is cast to the app's CustomerPaymentSelectedView, so the layout must declare that
    // class at this id or binding throws.
    target.customerSelectedView = Utils.findRequiredViewAsType(source, R.id.customer_selected_view, "field 'customerSelectedView'", CustomerPaymentSelectedView.class);
    target.mSpnTypeDocument = Utils.findRequiredViewAsType(source, R.id.spn_type_document, "field 'mSpnTypeDocument'", Spinner.class);
    target.mEteNumberDocument = Utils.findRequiredViewAsType(source, R.id.ete_number_document, "field 'mEteNumberDocument'", EditText.class);
    target.mEteNameCustomer = Utils.findRequiredViewAsType(source, R.id.eteNameCustomer, "field 'mEteNameCustomer'", EditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.genericButton = Utils.findRequiredView(source, R.id.generic_customer_button, "field 'genericButton'");
    target.mBtnClearQuotas = Utils.findRequiredViewAsType(source, R.id.mBtnClearQuotas, "field 'mBtnClearQuotas'", ImageView.class);
    target.mViewAutoDispatch = Utils.findRequiredView(source, R.id.mViewAutoDispatch, "field 'mViewAutoDispatch'");
    target.mChkDispatch = Utils.findRequiredViewAsType(source, R.id.mChkDispatch, "field 'mChkDispatch'", CheckBox.class);
    target.linearLayoutTip = Utils.findRequiredView(source, R.id.linearLayoutTip, "field 'linearLayoutTip'");
    target.eteTip = Utils.findRequiredViewAsType(source, R.id.eteTip, "field 'eteTip'", EditText.class);
    target.m_ete_number_voucher = Utils.findRequiredViewAsType(source, R.id.m_ete_number_voucher, "field 'm_ete_number_voucher'", EditText.class);
    target.mOpenInformationVisa = Utils.findRequiredViewAsType(source, R.id.m_open_information_visa, "field 'mOpenInformationVisa'", ImageView.class);
    target.m_view_bank = Utils.findRequiredView(source, R.id.m_view_bank, "field 'm_view_bank'");
    target.mViewSelectEmployee = Utils.findRequiredView(source, R.id.m_view_select_employee, "field 'mViewSelectEmployee'");
    target.mSpnEmployees = Utils.findRequiredViewAsType(source, R.id.m_spn_employees, "field 'mSpnEmployees'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so this call can still null the
    // activity's views while any later unbind throws at the check below.
    CreateSaleFastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field the constructor set is nulled here. A field added to the constructor must
    // also be cleared in this list, or the activity keeps a reference to its old view after
    // unbind.
    target.mSpBankAccount = null;
    target.llaBack = null;
    target.textTotalSale = null;
    target.tviSuccess = null;
    target.vComment = null;
    target.tviTypeDocument = null;
    target.btnCancel = null;
    target.btnPay = null;
    target.tviVuelto = null;
    target.tviTotal = null;
    target.eteCash = null;
    target.viewCash = null;
    target.eteVisa = null;
    target.viewVisa = null;
    target.llaTypePayments = null;
    target.tviOtherPayments = null;
    target.llaContentPayment = null;
    target.mSymbol = null;
    target.imgCheck = null;
    target.rlayLoading = null;
    target.snackbarView = null;
    target.viewSalesCredit = null;
    target.eteQuota = null;
    target.viewQuota = null;
    target.rdBtnCash = null;
    target.rdBtnCredit = null;
    target.customerFormContainer = null;
    target.customerSelectedView = null;
    target.mSpnTypeDocument = null;
    target.mEteNumberDocument = null;
    target.mEteNameCustomer = null;
    target.btnRegister = null;
    target.genericButton = null;
    target.mBtnClearQuotas = null;
    target.mViewAutoDispatch = null;
    target.mChkDispatch = null;
    target.linearLayoutTip = null;
    target.eteTip = null;
    target.m_ete_number_voucher = null;
    target.mOpenInformationVisa = null;
    target.m_view_bank = null;
    target.mViewSelectEmployee = null;
    target.mSpnEmployees = null;

    // The listeners are detached last, through the kept raw views, so these views stop calling
    // into the released activity even if something still holds them.
    successView.setOnClickListener(null);
    successView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    otherPaymentsView.setOnClickListener(null);
    otherPaymentsView = null;
  }
}
