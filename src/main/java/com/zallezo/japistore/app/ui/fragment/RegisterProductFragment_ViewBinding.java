/*
 * Binds the fragment's annotated fields to views found by id in the inflated layout, and later
 * releases them. The constructor fills every field in target, and for openCamera, cleanFields and
 * registerProduct it installs click listeners that call the fragment. It keeps those three views
 * so unbind can remove the listeners after nulling the fields. unbind may run once per binding; a
 * second call throws.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class RegisterProductFragment_ViewBinding implements Unbinder {

  private RegisterProductFragment target;

  /**
   * The three views that have click listeners are kept here, because unbind has to detach those
   * listeners.
   */
  private View iviCameraView;

  private View tviCleanView;

  private View tviRegisterView;

  /**
   * Runs on the UI thread. The description string passed with each lookup names the field, and
   * method where there is one, for the error message raised when the id is missing.
   */
  @UiThread
  public RegisterProductFragment_ViewBinding(final RegisterProductFragment target,
      View source) {
    this.target = target;

    target.llaOpenDrawer = Utils.findRequiredViewAsType(source, R.id.llaOpenDrawer, "field 'llaOpenDrawer'",
        ImageView.class);
    target.eteCode = Utils.findRequiredViewAsType(source, R.id.eteCode, "field 'eteCode'",
        EditText.class);
    target.eteName = Utils.findRequiredViewAsType(source, R.id.eteName, "field 'eteName'",
        EditText.class);
    target.eteModel = Utils.findRequiredViewAsType(source, R.id.eteModel, "field 'eteModel'",
        EditText.class);
    target.etePrice = Utils.findRequiredViewAsType(source, R.id.etePrice, "field 'etePrice'",
        EditText.class);
    target.spinnerCategory = Utils.findRequiredViewAsType(source, R.id.spinnerCategory,
        "field 'spinnerCategory'", Spinner.class);
    target.spinnerUnit = Utils
        .findRequiredViewAsType(source, R.id.spinnerUnit, "field 'spinnerUnit'", Spinner.class);
    target.spinnerBrand = Utils
        .findRequiredViewAsType(source, R.id.spinnerBrand, "field 'spinnerBrand'", Spinner.class);
    target.iviCategory = Utils.findRequiredView(source, R.id.iviCategory, "field 'iviCategory'");
    target.iviUnity = Utils.findRequiredView(source, R.id.iviUnit, "field 'iviUnity'");
    target.iviBrand = Utils.findRequiredView(source, R.id.iviBrand, "field 'iviBrand'");
    View view = Utils.findRequiredView(source, R.id.iviCamera, "field 'iviCamera' and method 'openCamera'");
    target.iviCamera = view;
    iviCameraView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled, so a quick double tap runs openCamera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.tviClean, "field 'tviClean' and method 'cleanFields'");
    target.tviClean = view;
    tviCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanFields();
      }
    });
    view = Utils.findRequiredView(source, R.id.tviRegister, "field 'tviRegister' and method 'registerProduct'");
    target.tviRegister = view;
    tviRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerProduct();
      }
    });
    target.iviPicture = Utils.findRequiredViewAsType(source, R.id.iviPicture, "field 'iviPicture'",
        ImageView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'",
        ScrollView.class);
    target.eteLocation = Utils.findRequiredViewAsType(source, R.id.eteLocation, "field 'eteLocation'",
        EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterProductFragment target = this.target;
    // target is nulled right after this check, so a second unbind call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llaOpenDrawer = null;
    target.eteCode = null;
    target.eteName = null;
    target.eteModel = null;
    target.etePrice = null;
    target.spinnerCategory = null;
    target.spinnerUnit = null;
    target.spinnerBrand = null;
    target.iviCategory = null;
    target.iviUnity = null;
    target.iviBrand = null;
    target.iviCamera = null;
    target.tviClean = null;
    target.tviRegister = null;
    target.iviPicture = null;
    target.rlayLoading = null;
    target.scrollView = null;
    target.eteLocation = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes after unbinding.
    iviCameraView.setOnClickListener(null);
    iviCameraView = null;
    tviCleanView.setOnClickListener(null);
    tviCleanView = null;
    tviRegisterView.setOnClickListener(null);
    tviRegisterView = null;
  }
}
