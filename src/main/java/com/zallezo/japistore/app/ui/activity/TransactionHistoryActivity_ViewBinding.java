/*
 * Connects the activity's five view fields and two click handlers to views found by id in source,
 * and undoes this on unbind. The print button is looked up once and used both for the btnPrint
 * field and for its click listener. Both clickable views are kept in fields so unbind can detach
 * their listeners.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransactionHistoryActivity_ViewBinding implements Unbinder {
  private TransactionHistoryActivity target;

  private View printButtonView;
  private View backButtonView;

  @UiThread
  public TransactionHistoryActivity_ViewBinding(TransactionHistoryActivity target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rviTransactions = Utils.findRequiredViewAsType(source, R.id.rviTransactions, "field 'rviTransactions'", RecyclerView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.titleHistory = Utils.findRequiredViewAsType(source, R.id.titleHistory, "field 'titleHistory'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.btnPrint, "field 'btnPrint' and method 'handlePrintTicket'");
    target.btnPrint = Utils.castView(view, R.id.btnPrint, "field 'btnPrint'", ImageView.class);
    printButtonView = view;
    // A debouncing listener means near-simultaneous repeat taps run handlePrintTicket only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePrintTicket();
      }
    });
    // The back view has no field, only a click handler, so it is looked up without a type cast.
    view = Utils.findRequiredView(source, R.id.imgBackActivity, "method 'backActivity'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHistoryActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.rviTransactions = null;
    target.viewMessage = null;
    target.titleHistory = null;
    target.btnPrint = null;

    // Removing the listeners drops their captured references to the activity.
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
