/*
 * ButterKnife binding for RegisterCustomerActivity: the constructor looks up each required view in
 * the source hierarchy, assigns it to the activity's package-private fields and wires four click
 * handlers through DebouncingOnClickListener. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once. Because every lookup uses findRequiredView, a
 * layout missing any of these ids fails at bind time rather than later when the field is used.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class RegisterCustomerActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the binding as already released.
   */
  private RegisterCustomerActivity target;

  /**
   * Click targets are kept here so unbind can detach their listeners after the activity's fields
   * are nulled.
   */
  private View viewCancel;

  private View viewRegister;

  private View viewBack;

  private View viewClear;

  @UiThread
  public RegisterCustomerActivity_ViewBinding(final RegisterCustomerActivity target, View source) {
    this.target = target;

    View view;
    target.spnTypePerson = Utils.findRequiredViewAsType(source, R.id.spn_type_person, "field 'spnTypePerson'", Spinner.class);
    target.spnTypeDocument = Utils.findRequiredViewAsType(source, R.id.spn_type_document, "field 'spnTypeDocument'", Spinner.class);
    target.eteName = Utils.findRequiredViewAsType(source, R.id.ete_name, "field 'eteName'", EditText.class);
    target.eteLastName = Utils.findRequiredViewAsType(source, R.id.ete_last_name, "field 'eteLastName'", EditText.class);
    target.eteNumDocument = Utils.findRequiredViewAsType(source, R.id.ete_num_document, "field 'eteNumDocument'", EditText.class);
    target.eteEmail = Utils.findRequiredViewAsType(source, R.id.ete_email, "field 'eteEmail'", EditText.class);
    target.eteCel = Utils.findRequiredViewAsType(source, R.id.ete_cel, "field 'eteCel'", EditText.class);
    target.eteAddress = Utils.findRequiredViewAsType(source, R.id.ete_address, "field 'eteAddress'", EditText.class);
    target.rViewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rViewLoading'");
    // btnRegister is both a field and a click target, so the view is fetched once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'handleRegister'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    viewRegister = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a rapid double tap calls handleRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'handleCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancel();
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imgCheck = Utils.findRequiredView(source, R.id.imgCheck, "field 'imgCheck'");
    target.imgRefresh = Utils.findRequiredView(source, R.id.img_refresh, "field 'imgRefresh'");
    target.imgWarning = Utils.findRequiredView(source, R.id.img_warning, "field 'imgWarning'");
    // imgClear is kept as a plain View, so no cast is needed before storing it.
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'cleanDocumentNumber'");
    target.imgClear = view;
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanDocumentNumber();
      }
    });
    // llaBack has no field; only its click is bound, so viewBack is the only reference to it.
    view = Utils.findRequiredView(source, R.id.llaBack, "method 'handleBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterCustomerActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnTypePerson = null;
    target.spnTypeDocument = null;
    target.eteName = null;
    target.eteLastName = null;
    target.eteNumDocument = null;
    target.eteEmail = null;
    target.eteCel = null;
    target.eteAddress = null;
    target.rViewLoading = null;
    target.btnRegister = null;
    target.btnCancel = null;
    target.textTitle = null;
    target.imgCheck = null;
    target.imgRefresh = null;
    target.imgWarning = null;
    target.imgClear = null;

    // Listeners are removed through the saved views, since the activity's fields were nulled
    // above.
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
