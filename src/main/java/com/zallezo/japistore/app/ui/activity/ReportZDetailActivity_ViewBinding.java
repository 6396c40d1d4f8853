/*
 * Finds the report-detail screen's views by id in the source view and assigns them to the
 * activity's fields. Clicks on the llaOpenDrawer view go to the activity's back method through a
 * debouncing listener. unbind clears those fields and that listener, and a second call throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.zallezo.japistore.R;

public class ReportZDetailActivity_ViewBinding implements Unbinder {
  private ReportZDetailActivity target;

  /**
   * The back view has no field on the activity, so the binding keeps it in order to remove its
   * listener in unbind.
   */
  private View backView;

  @UiThread
  public ReportZDetailActivity_ViewBinding(final ReportZDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing, so the layout
    // must contain all six views and the back view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.report_z_detail_recycler, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.report_z_detail_progress, "field 'loadingView'");
    target.noDataMessage = Utils.findRequiredView(source, R.id.report_z_detail_no_data, "field 'noDataMessage'");
    target.totalAmountLabel = Utils.findRequiredViewAsType(source, R.id.report_z_detail_amount, "field 'totalAmountLabel'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.report_z_detail_container, "field 'container'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.report_z_detail_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The clicked view is passed on to back, which calls onBackPressed and does not use it.
    view = Utils.findRequiredView(source, R.id.llaOpenDrawer, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportZDetailActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
    target.noDataMessage = null;
    target.totalAmountLabel = null;
    target.container = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
