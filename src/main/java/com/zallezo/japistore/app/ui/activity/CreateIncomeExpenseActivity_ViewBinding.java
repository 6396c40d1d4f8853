/*
 * Connects CreateIncomeExpenseActivity to its layout. The constructor finds each required view
 * under source by id and stores it in the activity field of the same name. It then attaches click
 * listeners that forward taps on five buttons to the activity's handler methods. Those button
 * views are also kept in this object's own fields so unbind can detach the listeners later. unbind
 * undoes both steps and can succeed only once. The constructor must run after source holds the
 * inflated layout, because every lookup fails when its id is absent.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CreateIncomeExpenseActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CreateIncomeExpenseActivity target;

  /**
   * Held only so unbind can remove the back button's listener. The other view fields below serve
   * the same purpose for their buttons.
   */
  private View viewBack;

  private View viewDate;

  private View viewChequeDate;

  private View viewAccept;

  private View viewTakePhoto;

  @UiThread
  public CreateIncomeExpenseActivity_ViewBinding(final CreateIncomeExpenseActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if no view with this id exists under source, and the quoted text names
    // the field in the error. The AsType form also casts the view to the given widget class.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.textBox = Utils.findRequiredViewAsType(source, R.id.textBox, "field 'textBox'", TextView.class);
    target.spnOrigin = Utils.findRequiredViewAsType(source, R.id.spnOrigin, "field 'spnOrigin'", Spinner.class);
    target.spnCurrency = Utils.findRequiredViewAsType(source, R.id.spnCurrency, "field 'spnCurrency'", Spinner.class);
    target.spnBankAccount = Utils.findRequiredViewAsType(source, R.id.spnBankAccount, "field 'spnBankAccount'", Spinner.class);
    target.contentBox = Utils.findRequiredView(source, R.id.contentBox, "field 'contentBox'");
    target.contentSpnBankAccount = Utils.findRequiredView(source, R.id.contentSpnBankAccount, "field 'contentSpnBankAccount'");
    target.contentSpnTypePayment = Utils.findRequiredView(source, R.id.contentSpnTypePayment, "field 'contentSpnTypePayment'");
    target.contentPhoto = Utils.findRequiredView(source, R.id.contentPhoto, "field 'contentPhoto'");
    target.spnTypePayment = Utils.findRequiredViewAsType(source, R.id.spnTypePayment, "field 'spnTypePayment'", Spinner.class);
    target.contentDateCheque = Utils.findRequiredView(source, R.id.contentDateCheque, "field 'contentDateCheque'");
    target.textChequeDate = Utils.findRequiredViewAsType(source, R.id.textChequeDate, "field 'textChequeDate'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
    target.eteBeneficiario = Utils.findRequiredViewAsType(source, R.id.eteBeneficiario, "field 'eteBeneficiario'", EditText.class);
    target.eteVoucher = Utils.findRequiredViewAsType(source, R.id.eteVoucher, "field 'eteVoucher'", EditText.class);
    target.eteImport = Utils.findRequiredViewAsType(source, R.id.eteImport, "field 'eteImport'", EditText.class);
    target.textPhoto = Utils.findRequiredViewAsType(source, R.id.textPhoto, "field 'textPhoto'", TextView.class);
    target.eteComment = Utils.findRequiredViewAsType(source, R.id.eteComment, "field 'eteComment'", EditText.class);
    // Here the quoted text names a handler method rather than a field, so a missing button is
    // reported against the method it would trigger.
    view = Utils.findRequiredView(source, R.id.mBtnBack, "method 'handleBack'");
    viewBack = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until
    // the main thread has handled the current one. A fast double tap on back therefore calls
    // handleBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDate, "method 'handleDate'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleDate();
      }
    });
    // The cheque-date button is wired to handleDepositDate. The target method keeps its own name
    // regardless of the view id.
    view = Utils.findRequiredView(source, R.id.btnChequeDate, "method 'handleDepositDate'");
    viewChequeDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleDepositDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAccept, "method 'handleCreateIncome'");
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCreateIncome();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTakePhoto, "method 'handleTakePhoto'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleTakePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateIncomeExpenseActivity target = this.target;
    // target is copied into a local so this.target can be cleared before the field work. Any later
    // unbind call then finds null and fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields means the activity no longer holds references to views of
    // a layout that is being released.
    target.textTitle = null;
    target.rlayLoading = null;
    target.textBox = null;
    target.spnOrigin = null;
    target.spnCurrency = null;
    target.spnBankAccount = null;
    target.contentBox = null;
    target.contentSpnBankAccount = null;
    target.contentSpnTypePayment = null;
    target.contentPhoto = null;
    target.spnTypePayment = null;
    target.contentDateCheque = null;
    target.textChequeDate = null;
    target.textDate = null;
    target.eteBeneficiario = null;
    target.eteVoucher = null;
    target.eteImport = null;
    target.textPhoto = null;
    target.eteComment = null;

    // Removing each listener releases the anonymous listener that captures target. After this,
    // taps on these views call nothing.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewChequeDate.setOnClickListener(null);
    viewChequeDate = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
  }
}
