/*
 * Looks up the activity's seven views by id in the given source view and stores them in its bound
 * fields, failing with the field name when a required view is absent or, for the typed ones, of
 * another class. The back, loading and shopping views are stored as plain View, the rest as
 * RecyclerView or EditText. unbind() nulls every field and forgets the target, so a second call
 * throws IllegalStateException because the target is already gone.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class QuotationCartActivity_ViewBinding implements Unbinder {
  private QuotationCartActivity target;

  @UiThread
  public QuotationCartActivity_ViewBinding(QuotationCartActivity target, View source) {
    this.target = target;

    target.llaBack = Utils.findRequiredView(source, R.id.llaBack, "field 'llaBack'");
    target.rviCategories = Utils.findRequiredViewAsType(source, R.id.rviCategories, "field 'rviCategories'", RecyclerView.class);
    target.eteHourMan = Utils.findRequiredViewAsType(source, R.id.eteHourMan, "field 'eteHourMan'", EditText.class);
    target.eteHourTotal = Utils.findRequiredViewAsType(source, R.id.eteHourTotal, "field 'eteHourTotal'", EditText.class);
    target.eteObservation = Utils.findRequiredViewAsType(source, R.id.eteObservation, "field 'eteObservation'", EditText.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.viewShopping = Utils.findRequiredView(source, R.id.viewShopping, "field 'viewShopping'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotationCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llaBack = null;
    target.rviCategories = null;
    target.eteHourMan = null;
    target.eteHourTotal = null;
    target.eteObservation = null;
    target.rlayLoading = null;
    target.viewShopping = null;
  }
}
