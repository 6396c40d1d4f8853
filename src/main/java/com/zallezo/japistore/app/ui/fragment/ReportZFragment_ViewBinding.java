/*
 * Binds the fragment's view fields by ID to views in the inflated layout and wires two click
 * handlers: printReportZ on the printer button and openDrawer on the drawer view. The constructor
 * fills the fields and unbind sets them all back to null, so the two calls bracket the lifetime of
 * the fragment's view. unbind may run only once.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ReportZFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks this binding as already released.
   */
  private ReportZFragment target;

  /**
   * Views that hold click listeners, kept so unbind can remove those listeners.
   */
  private View printerClickView;

  private View openDrawerView;

  @UiThread
  public ReportZFragment_ViewBinding(ReportZFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the ID is missing or the view has the
    // wrong type, so the layout and the fields must match.
    target.headerTotal = Utils.findRequiredViewAsType(source, R.id.report_z_view_total, "field 'headerTotal'", TextView.class);
    target.spinnerCurrency = Utils.findRequiredViewAsType(source, R.id.report_z_view_currency, "field 'spinnerCurrency'", Spinner.class);
    target.salesSales = Utils.findRequiredViewAsType(source, R.id.report_z_view_sales_sales, "field 'salesSales'", TextView.class);
    target.salesReturn = Utils.findRequiredViewAsType(source, R.id.report_z_view_sale_return, "field 'salesReturn'", TextView.class);
    target.salesTotal = Utils.findRequiredViewAsType(source, R.id.report_z_view_sale_total, "field 'salesTotal'", TextView.class);
    target.taxesSales = Utils.findRequiredViewAsType(source, R.id.report_z_view_taxes_sales, "field 'taxesSales'", TextView.class);
    target.taxesReturn = Utils.findRequiredViewAsType(source, R.id.report_z_view_taxes_return, "field 'taxesReturn'", TextView.class);
    target.taxesTotal = Utils.findRequiredViewAsType(source, R.id.report_z_view_taxes_total, "field 'taxesTotal'", TextView.class);
    target.totalAmounts = Utils.findRequiredViewAsType(source, R.id.report_z_view_total_total, "field 'totalAmounts'", TextView.class);
    target.typeRecycler = Utils.findRequiredViewAsType(source, R.id.report_z_view_recycler_type, "field 'typeRecycler'", RecyclerView.class);
    target.amountRecycler = Utils.findRequiredViewAsType(source, R.id.report_z_view_recycler_amount, "field 'amountRecycler'", RecyclerView.class);
    target.noDataMessageAmount = Utils.findRequiredView(source, R.id.report_z_view_amount_no_data, "field 'noDataMessageAmount'");
    target.noDataMessageType = Utils.findRequiredView(source, R.id.report_z_view_type_no_data, "field 'noDataMessageType'");
    target.typeOption = Utils.findRequiredView(source, R.id.report_z_view_x_type, "field 'typeOption'");
    target.categoryOption = Utils.findRequiredView(source, R.id.report_z_view_x_cate, "field 'categoryOption'");
    target.loadingView = Utils.findRequiredView(source, R.id.report_loading, "field 'loadingView'");
    target.reportIncludeView = Utils.findRequiredView(source, R.id.report_container, "field 'reportIncludeView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.report_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.pieContainer = Utils.findRequiredViewAsType(source, R.id.report_z_view_char_container, "field 'pieContainer'", FrameLayout.class);
    // The printer view is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.report_z_fragment_printer, "field 'printerButton' and method 'printReportZ'");
    target.printerButton = view;
    printerClickView = view;
    // The debouncing listener drops rapid repeat clicks, in addition to the 1500 ms disable in
    // printReportZ.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.printReportZ();
      }
    });
    target.groupCollapse = Utils.findRequiredViewAsType(source, R.id.report_z_group_collapse, "field 'groupCollapse'", Group.class);
    // The drawer view is only a click target and has no field.
    view = Utils.findRequiredView(source, R.id.llaOpenDrawer, "method 'openDrawer'");
    openDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDrawer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportZFragment target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer refers to the fragment.
    this.target = null;

    target.headerTotal = null;
    target.spinnerCurrency = null;
    target.salesSales = null;
    target.salesReturn = null;
    target.salesTotal = null;
    target.taxesSales = null;
    target.taxesReturn = null;
    target.taxesTotal = null;
    target.totalAmounts = null;
    target.typeRecycler = null;
    target.amountRecycler = null;
    target.noDataMessageAmount = null;
    target.noDataMessageType = null;
    target.typeOption = null;
    target.categoryOption = null;
    target.loadingView = null;
    target.reportIncludeView = null;
    target.refreshLayout = null;
    target.pieContainer = null;
    target.printerButton = null;
    target.groupCollapse = null;

    // Listeners are removed so these views no longer call into the fragment.
    printerClickView.setOnClickListener(null);
    printerClickView = null;
    openDrawerView.setOnClickListener(null);
    openDrawerView = null;
  }
}
