/*
 * Connects the fragment's annotated view fields to views in the inflated layout and wires the
 * register button to handleRegister. The constructor finds each required view by id and keeps the
 * register button so that unbind can detach its listener. unbind clears every bound field and that
 * listener, and it can succeed only once for each binding.
 */
package com.zallezo.japistore.app.ui.fragment;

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
import com.google.android.material.appbar.AppBarLayout;

public class CustomerDetailFragment_ViewBinding implements Unbinder {
  private CustomerDetailFragment target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View registerButtonView;

  @UiThread
  public CustomerDetailFragment_ViewBinding(final CustomerDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // description string names the field in that error.
    target.spnTypePerson = Utils.findRequiredViewAsType(source, R.id.spn_type_person, "field 'spnTypePerson'", Spinner.class);
    target.spnTypeDocument = Utils.findRequiredViewAsType(source, R.id.spn_type_document, "field 'spnTypeDocument'", Spinner.class);
    target.eteName = Utils.findRequiredViewAsType(source, R.id.ete_name, "field 'eteName'", EditText.class);
    target.eteLastName = Utils.findRequiredViewAsType(source, R.id.ete_last_name, "field 'eteLastName'", EditText.class);
    target.eteNumDocument = Utils.findRequiredViewAsType(source, R.id.ete_num_document, "field 'eteNumDocument'", EditText.class);
    target.eteEmail = Utils.findRequiredViewAsType(source, R.id.ete_email, "field 'eteEmail'", EditText.class);
    target.eteCel = Utils.findRequiredViewAsType(source, R.id.ete_cel, "field 'eteCel'", EditText.class);
    target.eteAddress = Utils.findRequiredViewAsType(source, R.id.ete_address, "field 'eteAddress'", EditText.class);
    target.rViewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rViewLoading'");
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'handleRegister'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    registerButtonView = view;
    // The debouncing listener guards against repeated clicks in quick succession before calling
    // handleRegister.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleRegister();
      }
    });
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_name_customer, "field 'textTitle'", TextView.class);
    target.contentNameClient = Utils.findRequiredView(source, R.id.relativeLayout26, "field 'contentNameClient'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetailFragment target = this.target;
    // A second call throws, because the first call cleared target.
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
    target.contentNameClient = null;
    target.appBarLayout = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener holds.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
