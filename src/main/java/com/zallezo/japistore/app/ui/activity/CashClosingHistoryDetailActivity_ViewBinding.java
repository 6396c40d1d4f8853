/*
 * Connects a CashClosingHistoryDetailActivity's view fields to the views in its layout and routes
 * taps on its two print buttons to the activity's print handlers. unbind later drops all of those
 * references again. The constructor needs every listed id to exist under source, and unbind may be
 * called only once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CashClosingHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a later unbind call uses that to detect a
   * repeat.
   */
  private CashClosingHistoryDetailActivity target;

  /**
   * The two print buttons are kept here only so unbind can detach their click listeners.
   */
  private View viewPrintProducts;

  private View viewPrintCash;

  @UiThread
  public CashClosingHistoryDetailActivity_ViewBinding(final CashClosingHistoryDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each button, because each button is both stored in a field and given a listener.
    View view;
    target.tviCashName = Utils.findRequiredViewAsType(source, R.id.tviCashName, "field 'tviCashName'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rviListSummary = Utils.findRequiredViewAsType(source, R.id.rviListSummary, "field 'rviListSummary'", RecyclerView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", TextView.class);
    target.mBtnBack = Utils.findRequiredView(source, R.id.mBtnBack, "field 'mBtnBack'");
    target.tviTotalAmount = Utils.findRequiredViewAsType(source, R.id.tviTotalAmount, "field 'tviTotalAmount'", TextView.class);
    target.imgFilter = Utils.findRequiredView(source, R.id.imgFilter, "field 'imgFilter'");
    target.mViewButtons = Utils.findRequiredView(source, R.id.m_view_buttons, "field 'mViewButtons'");
    // The description names both the field and the method, so a missing view is reported with both
    // in the error message.
    view = Utils.findRequiredView(source, R.id.m_btn_print_products, "field 'mBtnPrintProducts' and method 'handlePrintProducts'");
    target.mBtnPrintProducts = Utils.castView(view, R.id.m_btn_print_products, "field 'mBtnPrintProducts'", Button.class);
    viewPrintProducts = view;
    // A debouncing listener filters out rapid repeated taps, so a quick double tap does not start
    // two product prints.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handlePrintProducts();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_btn_print_cash, "field 'mBtnPrintCash' and method 'handlePrintSummary'");
    target.mBtnPrintCash = Utils.castView(view, R.id.m_btn_print_cash, "field 'mBtnPrintCash'", Button.class);
    viewPrintCash = view;
    // The summary handler is reached through the button stored as mBtnPrintCash.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handlePrintSummary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashClosingHistoryDetailActivity target = this.target;
    // The first unbind call nulls target, so any second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviCashName = null;
    target.swipeRefresh = null;
    target.rviListSummary = null;
    target.textMessage = null;
    target.mBtnBack = null;
    target.tviTotalAmount = null;
    target.imgFilter = null;
    target.mViewButtons = null;
    target.mBtnPrintProducts = null;
    target.mBtnPrintCash = null;

    // The anonymous listeners capture target, so removing them drops the buttons' links back to
    // the activity.
    viewPrintProducts.setOnClickListener(null);
    viewPrintProducts = null;
    viewPrintCash.setOnClickListener(null);
    viewPrintCash = null;
  }
}
