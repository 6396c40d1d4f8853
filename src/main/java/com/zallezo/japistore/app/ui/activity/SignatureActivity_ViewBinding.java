/*
 * Binds SignatureActivity's canvas, loading overlay, customer, total, concept and currency labels
 * to their layout ids, and routes clicks on the clean, accept and back buttons to cleanCanvas,
 * saveSignature and handleBack. The constructor fills the activity's fields and keeps the three
 * clickable views so that unbind can detach their listeners, null out the fields, and refuse a
 * second call.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.custom.DrawView;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View cleanButton;

  private View saveButton;

  private View backButton;

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from the layout, so a missing view fails here
    // rather than at first use.
    target.rlaCanvas = Utils.findRequiredViewAsType(source, R.id.rlaCanvas, "field 'rlaCanvas'", DrawView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.tviCustomerName = Utils.findRequiredViewAsType(source, R.id.tviCustomerName, "field 'tviCustomerName'", TextView.class);
    target.tviTotalDebt = Utils.findRequiredViewAsType(source, R.id.tviTotalDebt, "field 'tviTotalDebt'", TextView.class);
    target.tviConcept = Utils.findRequiredViewAsType(source, R.id.tviConcept, "field 'tviConcept'", TextView.class);
    target.mSymbol = Utils.findRequiredViewAsType(source, R.id.soles, "field 'mSymbol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnClean, "method 'cleanCanvas'");
    cleanButton = view;
    // The debouncing listener keeps a quick double tap from running the handler twice, which would
    // otherwise open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCanvas();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAcept, "method 'saveSignature'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'handleBack'");
    backButton = view;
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
    SignatureActivity target = this.target;
    // The target reference is cleared first, so a repeated unbind throws instead of touching views
    // that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlaCanvas = null;
    target.rlayLoading = null;
    target.tviCustomerName = null;
    target.tviTotalDebt = null;
    target.tviConcept = null;
    target.mSymbol = null;

    // Removing the listeners stops these views from holding on to the activity through the
    // anonymous listeners.
    cleanButton.setOnClickListener(null);
    cleanButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
