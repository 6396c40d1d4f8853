/*
 * Attaches CreateInventoryActivity to its layout. It copies eleven required views (spinners, text
 * fields, a RecyclerView and two plain views) into the activity's fields. It then routes clicks on
 * four controls to handleCamera, addProduct, next and back. The clickable views are remembered
 * here so unbind can take their listeners off. After one successful unbind, any further call
 * throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CreateInventoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which makes a second unbind fail.
   */
  private CreateInventoryActivity target;

  /**
   * Kept so unbind can clear the camera control's listener. viewAddProduct, viewNext and viewBack
   * do the same for their controls.
   */
  private View viewCamera;

  private View viewAddProduct;

  private View viewNext;

  private View viewBack;

  @UiThread
  public CreateInventoryActivity_ViewBinding(final CreateInventoryActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class for the AsType lookups, makes the lookup throw. The
    // error message uses the quoted field name.
    target.spinnerInventoryFather = Utils.findRequiredViewAsType(source, R.id.spinnerInventoryFather, "field 'spinnerInventoryFather'", Spinner.class);
    target.spinnerBrands = Utils.findRequiredViewAsType(source, R.id.spinnerBrands, "field 'spinnerBrands'", Spinner.class);
    target.eteProduct = Utils.findRequiredViewAsType(source, R.id.eteProduct, "field 'eteProduct'", EditText.class);
    target.eteQuantity = Utils.findRequiredViewAsType(source, R.id.eteQuantity, "field 'eteQuantity'", EditText.class);
    target.eteZone = Utils.findRequiredViewAsType(source, R.id.eteZone, "field 'eteZone'", EditText.class);
    target.rviProducts = Utils.findRequiredViewAsType(source, R.id.rviProducts, "field 'rviProducts'", RecyclerView.class);
    // imgCreateProduct and claCreateInventoryFather are bound as plain View, with no cast.
    target.imgCreateProduct = Utils.findRequiredView(source, R.id.imgCreateProduct, "field 'imgCreateProduct'");
    target.claCreateInventoryFather = Utils.findRequiredView(source, R.id.claCreateInventoryFather, "field 'claCreateInventoryFather'");
    target.tviWarehouse = Utils.findRequiredViewAsType(source, R.id.tviWarehouse, "field 'tviWarehouse'", TextView.class);
    target.tviTypeInventory = Utils.findRequiredViewAsType(source, R.id.tviTypeInventory, "field 'tviTypeInventory'", TextView.class);
    target.eteLocation = Utils.findRequiredViewAsType(source, R.id.eteLocation, "field 'eteLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mViewCamera, "method 'handleCamera'");
    viewCamera = view;
    // Debounced so that clicks arriving before the main thread has handled this one are dropped.
    // Without this, one fast double tap could open the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddProduct, "method 'addProduct'");
    viewAddProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'next'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    // The back control is the view with id llaBack, and its handler is back().
    view = Utils.findRequiredView(source, R.id.llaBack, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateInventoryActivity target = this.target;
    // The local copy lets this.target be nulled first, so a repeated unbind is caught here before
    // anything is touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerInventoryFather = null;
    target.spinnerBrands = null;
    target.eteProduct = null;
    target.eteQuantity = null;
    target.eteZone = null;
    target.rviProducts = null;
    target.imgCreateProduct = null;
    target.claCreateInventoryFather = null;
    target.tviWarehouse = null;
    target.tviTypeInventory = null;
    target.eteLocation = null;

    // Detaching the listeners drops the references from the views to the anonymous classes that
    // capture target.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewAddProduct.setOnClickListener(null);
    viewAddProduct = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
