/*
 * Looks up the register-feature screen's views by id in the source view and stores them in the
 * activity's fields. It also wires the register view to call registerFeature through a debouncing
 * click listener. unbind reverses all of this: it nulls every field set here and detaches that
 * listener, and it can run only once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.zallezo.japistore.R;

public class RegisterProductFeatureActivity_ViewBinding implements Unbinder {
  private RegisterProductFeatureActivity target;

  /**
   * Kept here so unbind can still remove the click listener after target.tviRegister has been
   * nulled.
   */
  private View registerView;

  @UiThread
  public RegisterProductFeatureActivity_ViewBinding(final RegisterProductFeatureActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error naming the field when the id is absent from source, so
    // every view looked up here must exist in the inflated layout.
    target.iviBack = Utils.findRequiredView(source, R.id.iviBack, "field 'iviBack'");
    target.tviFeatureName = Utils.findRequiredViewAsType(source, R.id.tviFeatureName, "field 'tviFeatureName'", TextView.class);
    target.eteFeatureOne = Utils.findRequiredViewAsType(source, R.id.eteFeatureOne, "field 'eteFeatureOne'", EditText.class);
    target.eteFeatureTwo = Utils.findRequiredViewAsType(source, R.id.eteFeatureTwo, "field 'eteFeatureTwo'", EditText.class);
    target.tviCancel = Utils.findRequiredView(source, R.id.tviCancel, "field 'tviCancel'");
    view = Utils.findRequiredView(source, R.id.tviRegister, "field 'tviRegister' and method 'registerFeature'");
    target.tviRegister = view;
    registerView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap calls registerFeature once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerFeature();
      }
    });
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterProductFeatureActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iviBack = null;
    target.tviFeatureName = null;
    target.eteFeatureOne = null;
    target.eteFeatureTwo = null;
    target.tviCancel = null;
    target.tviRegister = null;
    target.rlayLoading = null;

    registerView.setOnClickListener(null);
    registerView = null;
  }
}
