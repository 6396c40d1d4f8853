/*
 * Attaches the treasury screen's views to the activity's fields and wires the back and filter
 * buttons to the activity's click handlers. The two clickable views are kept in fields so unbind
 * can remove their listeners. Unbind then nulls every view field; after that the activity must not
 * use them, and a second unbind throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.zallezo.japistore.R;

public class DetailTreasuryActivity_ViewBinding implements Unbinder {
  private DetailTreasuryActivity target;

  private View backView;

  private View filterView;

  @UiThread
  public DetailTreasuryActivity_ViewBinding(final DetailTreasuryActivity target, View source) {
    this.target = target;

    View view;
    // The currency container is a plain View field, so it is looked up without the class check
    // used for the typed views below.
    target.contentCurrency = Utils.findRequiredView(source, R.id.contentCurrency, "field 'contentCurrency'");
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.titleTreasury = Utils.findRequiredViewAsType(source, R.id.titleTreasury, "field 'titleTreasury'", TextView.class);
    target.rviListSummary = Utils.findRequiredViewAsType(source, R.id.rviListSummary, "field 'rviListSummary'", RecyclerView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", TextView.class);
    target.textAmountTotal = Utils.findRequiredViewAsType(source, R.id.textAmountTotal, "field 'textAmountTotal'", TextView.class);
    target.mSpCurrency = Utils.findRequiredViewAsType(source, R.id.mSpCurrency, "field 'mSpCurrency'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.mBtnBack, "method 'handleBackActivity'");
    backView = view;
    // The debouncing listener ignores a click that comes right after another one, before the main
    // thread re-enables clicks, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleBackActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFilter, "method 'handleFilterActivity'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleFilterActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTreasuryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentCurrency = null;
    target.swipeRefresh = null;
    target.titleTreasury = null;
    target.rviListSummary = null;
    target.textMessage = null;
    target.textAmountTotal = null;
    target.mSpCurrency = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the released activity.
    backView.setOnClickListener(null);
    backView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
