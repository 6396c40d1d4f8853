/*
 * Ties CreateNewCustomerActivity to its layout. Fourteen required views are looked up and stored
 * in the activity's fields. Only the back control gets a click listener here; it calls handleBack.
 * unbind nulls those fields, removes that listener and works once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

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

public class CreateNewCustomerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call sees null and throws.
   */
  private CreateNewCustomerActivity target;

  /**
   * The back view, kept only so unbind can take its listener off.
   */
  private View viewBack;

  @UiThread
  public CreateNewCustomerActivity_ViewBinding(final CreateNewCustomerActivity target, View source) {
    this.target = target;

    View view;
    // The ids in this layout use underscores, such as spn_type_person, while the activity fields
    // are camel case. Each lookup pairs them explicitly.
    target.spnTypePerson = Utils.findRequiredViewAsType(source, R.id.spn_type_person, "field 'spnTypePerson'", Spinner.class);
    target.spnTypeDocument = Utils.findRequiredViewAsType(source, R.id.spn_type_document, "field 'spnTypeDocument'", Spinner.class);
    target.eteName = Utils.findRequiredViewAsType(source, R.id.ete_name, "field 'eteName'", EditText.class);
    target.eteLastName = Utils.findRequiredViewAsType(source, R.id.ete_last_name, "field 'eteLastName'", EditText.class);
    target.eteNumDocument = Utils.findRequiredViewAsType(source, R.id.ete_num_document, "field 'eteNumDocument'", EditText.class);
    target.eteEmail = Utils.findRequiredViewAsType(source, R.id.ete_email, "field 'eteEmail'", EditText.class);
    target.eteCel = Utils.findRequiredViewAsType(source, R.id.ete_cel, "field 'eteCel'", EditText.class);
    target.eteAddress = Utils.findRequiredViewAsType(source, R.id.ete_address, "field 'eteAddress'", EditText.class);
    // The field rViewLoading is filled from the view with id rlayLoading, and snackBarView below
    // from the view with id scrollView. The field name and the id do not have to match.
    target.rViewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rViewLoading'");
    // btnRegister and btnCancel are only stored as fields. No listener is attached to them in this
    // binding.
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.mViewAddClient = Utils.findRequiredViewAsType(source, R.id.mViewAddClient, "field 'mViewAddClient'", ImageView.class);
    target.snackBarView = Utils.findRequiredView(source, R.id.scrollView, "field 'snackBarView'");
    view = Utils.findRequiredView(source, R.id.llaBack, "method 'handleBack'");
    viewBack = view;
    // The debouncing listener drops clicks that arrive before the main thread has handled the
    // current one, so a double tap calls handleBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateNewCustomerActivity target = this.target;
    // Reading and then nulling target first makes a second call fail here.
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
    target.mViewAddClient = null;
    target.snackBarView = null;

    // The listener captures target, so removing it lets the released activity be collected.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
