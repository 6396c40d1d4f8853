/*
 * Binds CustomerPaymentSelectedView's name and document fields to their TextViews and routes
 * clicks on the change button to onChangeClick. The change button has no field of its own, so its
 * view is held here only for unbind. Unbind nulls the fields, detaches that listener, and throws
 * if called again.
 */
package com.zallezo.japistore.app.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CustomerPaymentSelectedView_ViewBinding implements Unbinder {
  private CustomerPaymentSelectedView target;

  /**
   * The only reference to the change button, since the target has no field for it; unbind needs it
   * to remove the listener.
   */
  private View changeButtonView;

  @UiThread
  public CustomerPaymentSelectedView_ViewBinding(final CustomerPaymentSelectedView target,
      View source) {
    this.target = target;

    View view;
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_selected_name, "field 'customerName'", TextView.class);
    target.customerDocument = Utils.findRequiredViewAsType(source, R.id.customer_selected_document, "field 'customerDocument'", TextView.class);
    // The message names only the method, because no field binds this id.
    view = Utils.findRequiredView(source, R.id.change_button, "method 'onChangeClick'");
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerPaymentSelectedView target = this.target;
    // Guards against a second unbind; the target reference is cleared immediately after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerName = null;
    target.customerDocument = null;

    // Detaching the listener drops its reference to the target view.
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
  }
}
