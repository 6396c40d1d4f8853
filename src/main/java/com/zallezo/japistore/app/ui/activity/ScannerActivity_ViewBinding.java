/*
 * Connects ScannerActivity's view fields to the views found in source and sends clicks on
 * carContainer to handleProduct; unbind undoes all of it and may run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.zallezo.japistore.R;

/**
 * Binds the scanner's annotated fields and wires the cart counter click, which closes the screen.
 */
public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View carContainerView;

  @UiThread
  public ScannerActivity_ViewBinding(final ScannerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the description names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.carContainer, "field 'carContainer' and method 'handleProduct'");
    target.carContainer = view;
    carContainerView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap runs
    // handleProduct once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleProduct();
      }
    });
    target.tviProductCar = Utils.findRequiredViewAsType(source, R.id.tviProductCar, "field 'tviProductCar'", TextView.class);
    target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.barcodeScannerView, "field 'barcodeScannerView'", CompoundBarcodeView.class);
    target.snackbarView = Utils.findRequiredView(source, R.id.snackbarView, "field 'snackbarView'");
    target.iviBack = Utils.findRequiredView(source, R.id.iviBack, "field 'iviBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannerActivity target = this.target;
    // target is cleared first, so a second unbind finds it null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carContainer = null;
    target.tviProductCar = null;
    target.barcodeScannerView = null;
    target.snackbarView = null;
    target.iviBack = null;

    // Removing the listener drops the anonymous listener's hold on the activity through target.
    carContainerView.setOnClickListener(null);
    carContainerView = null;
  }
}
