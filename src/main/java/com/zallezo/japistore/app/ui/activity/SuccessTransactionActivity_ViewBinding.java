/*
 * Looks up the views of SuccessTransactionActivity by layout id and stores them in its fields: the
 * action buttons, the total, discount, change, tip, subtotal and tax labels, an email field, a
 * product list and a loading overlay. Only butCancel gets a click listener here, routed through a
 * debouncing listener to handleCancelSales. That view is also kept in cancelButton so unbind can
 * remove the listener. unbind clears the target first, so a second call throws, then sets each
 * field it bound back to null.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SuccessTransactionActivity_ViewBinding implements Unbinder {
  private SuccessTransactionActivity target;

  private View cancelButton;

  @UiThread
  public SuccessTransactionActivity_ViewBinding(final SuccessTransactionActivity target,
      View source) {
    this.target = target;

    View view;
    // Fields such as butSend need no cast and use the plain lookup; the typed lookup also checks
    // the view against the class given.
    target.butSend = Utils.findRequiredView(source, R.id.butSend, "field 'butSend'");
    target.butPrint = Utils.findRequiredView(source, R.id.butPrint, "field 'butPrint'");
    target.tvitotaldscto = Utils.findRequiredViewAsType(source, R.id.tvitotaldscto, "field 'tvitotaldscto'", TextView.class);
    target.tviVuelto = Utils.findRequiredViewAsType(source, R.id.tviVuelto, "field 'tviVuelto'", TextView.class);
    target.tviMontoRecibido = Utils.findRequiredViewAsType(source, R.id.tviMontoRecibido, "field 'tviMontoRecibido'", TextView.class);
    target.tviTotalcobrar = Utils.findRequiredViewAsType(source, R.id.tviTotalcobrar, "field 'tviTotalcobrar'", TextView.class);
    target.tvidscto = Utils.findRequiredViewAsType(source, R.id.tvidscto, "field 'tvidscto'", TextView.class);
    // imgBack is only stored as a field; no click handler is attached to it here.
    target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.llaDscto = Utils.findRequiredViewAsType(source, R.id.llaDscto, "field 'llaDscto'", LinearLayout.class);
    target.eteEmailSend = Utils.findRequiredViewAsType(source, R.id.eteEmailSend, "field 'eteEmailSend'", EditText.class);
    // The field rviProduct is bound to the id rviProdutcs; the description string names the field
    // and appears in the error when the id is missing.
    target.rviProduct = Utils.findRequiredViewAsType(source, R.id.rviProdutcs, "field 'rviProduct'", RecyclerView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.titleDocument = Utils.findRequiredViewAsType(source, R.id.titleDocument, "field 'titleDocument'", TextView.class);
    target.butShare = Utils.findRequiredView(source, R.id.butShare, "field 'butShare'");
    // One lookup serves both the field and the click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.butCancel, "field 'butCancel' and method 'handleCancelSales'");
    target.butCancel = view;
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelSales();
      }
    });
    target.llaChange = Utils.findRequiredView(source, R.id.llaChange, "field 'llaChange'");
    target.llaAmountReceived = Utils.findRequiredView(source, R.id.llaAmountReceived, "field 'llaAmountReceived'");
    // viewEditEmail and snackBarView are tied to the layout ids relativeLayout5 and linearLayout4,
    // so renaming those ids in the layout needs a matching change here.
    target.viewEditEmail = Utils.findRequiredView(source, R.id.relativeLayout5, "field 'viewEditEmail'");
    target.snackBarView = Utils.findRequiredView(source, R.id.linearLayout4, "field 'snackBarView'");
    target.llaTip = Utils.findRequiredView(source, R.id.llaTip, "field 'llaTip'");
    target.tviTip = Utils.findRequiredViewAsType(source, R.id.tviTip, "field 'tviTip'", TextView.class);
    target.tviTipLabel = Utils.findRequiredViewAsType(source, R.id.tviTipLabel, "field 'tviTipLabel'", TextView.class);
    target.tviPlus2 = Utils.findRequiredView(source, R.id.tviPlus2, "field 'tviPlus2'");
    target.tviSubtotal = Utils.findRequiredViewAsType(source, R.id.tviSubtotal, "field 'tviSubtotal'", TextView.class);
    target.tviTaxes = Utils.findRequiredViewAsType(source, R.id.tviTaxes, "field 'tviTaxes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessTransactionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.butSend = null;
    target.butPrint = null;
    target.tvitotaldscto = null;
    target.tviVuelto = null;
    target.tviMontoRecibido = null;
    target.tviTotalcobrar = null;
    target.tvidscto = null;
    target.imgBack = null;
    target.llaDscto = null;
    target.eteEmailSend = null;
    target.rviProduct = null;
    target.rlayLoading = null;
    target.titleDocument = null;
    target.butShare = null;
    target.butCancel = null;
    target.llaChange = null;
    target.llaAmountReceived = null;
    target.viewEditEmail = null;
    target.snackBarView = null;
    target.llaTip = null;
    target.tviTip = null;
    target.tviTipLabel = null;
    target.tviPlus2 = null;
    target.tviSubtotal = null;
    target.tviTaxes = null;

    // cancelButton is the only view given a listener in the constructor, so it is the only one
    // that needs its listener removed.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
