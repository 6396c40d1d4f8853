/*
 * Binds DetailProductActivity's annotated fields to the views of its inflated layout and wires the
 * add-photo click to handleAddPhoto. The constructor fills each field by id. unbind reverses this,
 * clearing the fields and the click listener so the activity no longer holds the views.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class DetailProductActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind finds it null and throws.
   */
  private DetailProductActivity target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor.
   */
  private View imgAddPhotoView;

  @UiThread
  public DetailProductActivity_ViewBinding(final DetailProductActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has the wrong type;
    // the quoted field name appears in the message.
    target.tviCodeProduct = Utils.findRequiredViewAsType(source, R.id.tviCodeProduct, "field 'tviCodeProduct'", TextView.class);
    target.tviAutoBarcode = Utils.findRequiredViewAsType(source, R.id.tviAutoBarcode, "field 'tviAutoBarcode'", TextView.class);
    target.tviPriceProduct = Utils.findRequiredViewAsType(source, R.id.tviPriceProduct, "field 'tviPriceProduct'", TextView.class);
    target.tviProductCar = Utils.findRequiredViewAsType(source, R.id.tviProductCar, "field 'tviProductCar'", TextView.class);
    target.iviProduct = Utils.findRequiredViewAsType(source, R.id.iviProduct, "field 'iviProduct'", ImageView.class);
    target.imgBackRequest = Utils.findRequiredView(source, R.id.imgBackRequest, "field 'imgBackRequest'");
    target.flaCar = Utils.findRequiredView(source, R.id.flaCar, "field 'flaCar'");
    target.rlaAddProduct = Utils.findRequiredView(source, R.id.rlaAddProduct, "field 'rlaAddProduct'");
    target.rlaDeleteProduct = Utils.findRequiredView(source, R.id.rlaDeleteProduct, "field 'rlaDeleteProduct'");
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    // The add-photo view is looked up once and reused for the field, for the click listener and
    // for unbind.
    view = Utils.findRequiredView(source, R.id.imgAddPhoto, "field 'imgAddPhoto' and method 'handleAddPhoto'");
    target.imgAddPhoto = Utils.castView(view, R.id.imgAddPhoto, "field 'imgAddPhoto'", ImageView.class);
    imgAddPhotoView = view;
    // The debouncing listener ignores repeat clicks until the main thread has run its re-enable
    // step, so a quick double tap calls handleAddPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAddPhoto();
      }
    });
    target.snackBarView = Utils.findRequiredView(source, R.id.constraintLayout, "field 'snackBarView'");
    target.rlaNumber = Utils.findRequiredView(source, R.id.rlaNumber, "field 'rlaNumber'");
    target.textModel = Utils.findRequiredViewAsType(source, R.id.textModel, "field 'textModel'", TextView.class);
    target.textCategory = Utils.findRequiredViewAsType(source, R.id.textCategory, "field 'textCategory'", TextView.class);
    target.textMarca = Utils.findRequiredViewAsType(source, R.id.textMarca, "field 'textMarca'", TextView.class);
    target.tviNameProduct = Utils.findRequiredViewAsType(source, R.id.textNameProduct, "field 'tviNameProduct'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailProductActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviCodeProduct = null;
    target.tviAutoBarcode = null;
    target.tviPriceProduct = null;
    target.tviProductCar = null;
    target.iviProduct = null;
    target.imgBackRequest = null;
    target.flaCar = null;
    target.rlaAddProduct = null;
    target.rlaDeleteProduct = null;
    target.rlayLoading = null;
    target.tviStock = null;
    target.imgAddPhoto = null;
    target.snackBarView = null;
    target.rlaNumber = null;
    target.textModel = null;
    target.textCategory = null;
    target.textMarca = null;
    target.tviNameProduct = null;

    // Removing the listener stops the view from referring to this binding and, through it, to the
    // activity.
    imgAddPhotoView.setOnClickListener(null);
    imgAddPhotoView = null;
  }
}
