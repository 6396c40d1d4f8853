/*
 * Connects FilterProductActivity's view fields to their views by id and wires a tap on tviCategory
 * to handleCategory. unbind undoes both and can run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

/**
 * Keeps the activity until unbind, which writes null into each bound field.
 */
public class FilterProductActivity_ViewBinding implements Unbinder {
  private FilterProductActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View categoryClickView;

  @UiThread
  public FilterProductActivity_ViewBinding(FilterProductActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is absent from the
    // layout, so layout and fields must stay in step.
    target.tviCleanner = Utils.findRequiredView(source, R.id.tviCleanner, "field 'tviCleanner'");
    target.tviOk = Utils.findRequiredViewAsType(source, R.id.tviOk, "field 'tviOk'", Button.class);
    target.rviCategories = Utils.findRequiredViewAsType(source, R.id.rviCategories, "field 'rviCategories'", RecyclerView.class);
    target.rviFeatures = Utils.findRequiredViewAsType(source, R.id.rviFeatures, "field 'rviFeatures'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tviCategory, "field 'tviCategory' and method 'handleCategory'");
    target.tviCategory = Utils.castView(view, R.id.tviCategory, "field 'tviCategory'", TextView.class);
    categoryClickView = view;
    // The debouncing listener ignores taps arriving in quick succession, so handleCategory does
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleCategory();
      }
    });
    target.mViewCategorie = Utils.findRequiredView(source, R.id.mViewCategorie, "field 'mViewCategorie'");
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.iviBack = Utils.findRequiredViewAsType(source, R.id.iviBack, "field 'iviBack'", ImageView.class);
    target.constraintSearch = Utils.findRequiredView(source, R.id.constraintLayout4, "field 'constraintSearch'");
    target.constraintHeaderCategory = Utils.findRequiredView(source, R.id.constraintLayout5, "field 'constraintHeaderCategory'");
    target.mViewFilterTypeProd = Utils.findRequiredView(source, R.id.mViewFilterTypeProd, "field 'mViewFilterTypeProd'");
    target.mRdFinishedProduct = Utils.findRequiredViewAsType(source, R.id.mRdFinishedProduct, "field 'mRdFinishedProduct'", CheckBox.class);
    target.mRdService = Utils.findRequiredViewAsType(source, R.id.mRdService, "field 'mRdService'", CheckBox.class);
    target.constraintFilterRequest = Utils.findRequiredView(source, R.id.constraintFilterRequest, "field 'constraintFilterRequest'");
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAccept, "field 'btnAccept'", Button.class);
    target.rGroupFilter = Utils.findRequiredViewAsType(source, R.id.rGroupFilter, "field 'rGroupFilter'", RadioGroup.class);
    target.rBtnStockMin = Utils.findRequiredViewAsType(source, R.id.rBtnStockMin, "field 'rBtnStockMin'", RadioButton.class);
    target.rBtnSinStock = Utils.findRequiredViewAsType(source, R.id.rBtnSinStock, "field 'rBtnSinStock'", RadioButton.class);
    target.rBtnPlusSales = Utils.findRequiredViewAsType(source, R.id.rBtnPlusSales, "field 'rBtnPlusSales'", RadioButton.class);
  }

  /**
   * Calling this a second time throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FilterProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any repeat call is caught by the check above.
    this.target = null;

    target.tviCleanner = null;
    target.tviOk = null;
    target.rviCategories = null;
    target.rviFeatures = null;
    target.tviCategory = null;
    target.mViewCategorie = null;
    target.searchView = null;
    target.iviBack = null;
    target.constraintSearch = null;
    target.constraintHeaderCategory = null;
    target.mViewFilterTypeProd = null;
    target.mRdFinishedProduct = null;
    target.mRdService = null;
    target.constraintFilterRequest = null;
    target.btnCancel = null;
    target.btnAccept = null;
    target.rGroupFilter = null;
    target.rBtnStockMin = null;
    target.rBtnSinStock = null;
    target.rBtnPlusSales = null;

    // Detaches the handler so the view no longer calls into the activity after unbinding.
    categoryClickView.setOnClickListener(null);
    categoryClickView = null;
  }
}
