/*
 * Binds the four switches and wires the back and save views to the activity's handlers. It keeps
 * those two views so that unbind can remove their listeners again. DebouncingOnClickListener drops
 * a click that follows another too closely, so a fast double tap on save runs handleSaveButton
 * once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TicketsVisibilityActivity_ViewBinding implements Unbinder {
  private TicketsVisibilityActivity target;

  /**
   * Kept only so unbind can detach this view's listener.
   */
  private View iviBackView;

  private View btnSaveView;

  @UiThread
  public TicketsVisibilityActivity_ViewBinding(final TicketsVisibilityActivity target,
      View source) {
    this.target = target;

    // Reused for both click targets before each is stored in its own field.
    View view;
    target.switchListProduct = Utils.findRequiredViewAsType(source, R.id.switchListProduct, "field 'switchListProduct'", Switch.class);
    target.switchCloseCashSale = Utils.findRequiredViewAsType(source, R.id.switchCloseCashSale, "field 'switchCloseCashSale'", Switch.class);
    target.switchTransfer = Utils.findRequiredViewAsType(source, R.id.switchTransfer, "field 'switchTransfer'", Switch.class);
    target.switchSales = Utils.findRequiredViewAsType(source, R.id.switchSales, "field 'switchSales'", Switch.class);
    view = Utils.findRequiredView(source, R.id.iviBack, "method 'handlerBack'");
    iviBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlerBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'handleSaveButton'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketsVisibilityActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchListProduct = null;
    target.switchCloseCashSale = null;
    target.switchTransfer = null;
    target.switchSales = null;

    // Removing the listeners stops these views from reaching the activity through the anonymous
    // listeners after unbind.
    iviBackView.setOnClickListener(null);
    iviBackView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
