/*
 * Connects ProductFragment's view fields and click handlers to an inflated layout and takes them
 * apart again. The constructor looks up each view in source by id, assigning it to the target's
 * field and casting where a type is given; a missing or mistyped view fails at once with the
 * description string. It then attaches debounced click listeners to seven views, keeping each view
 * in its own field. unbind clears the target's fields and removes those listeners, and may run
 * only once per binding; it should be called when the fragment's view is destroyed.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallezo.japistore.R;

/**
 * Binds ProductFragment's view fields to fragment_product_main and wires the flow buttons (the
 * floating button toggles the options, each flow label switches the flow) and the search clear.
 */
public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProductFragment target;
  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can still reach
   * them after those fields are cleared.
   */
  private View floatingView;
  private View tviSaleFlowView;
  private View tviRequestFlowView;
  private View tviQuotationFlowView;
  private View tviTransferFlowView;
  private View tviInventoryFlowView;
  private View mImgClearView;

  @UiThread
  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts the view, so the field's declared type must match the
    // layout's widget.
    target.rviProducts = Utils.findRequiredViewAsType(source, R.id.rviProducts, "field 'rviProducts'", RecyclerView.class);
    // These fields are plain View lookups with no cast.
    target.iviScanner = Utils.findRequiredView(source, R.id.iviScanner, "field 'iviScanner'");
    target.btnPrint = Utils.findRequiredView(source, R.id.btnPrint, "field 'btnPrint'");
    target.llaOpenDrawer = Utils.findRequiredView(source, R.id.llaOpenDrawer, "field 'llaOpenDrawer'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.floating = Utils.findRequiredViewAsType(source, R.id.floating, "field 'floating'", FloatingActionButton.class);
    target.rlaFloatingButton = Utils.findRequiredView(source, R.id.rlaFloatingButton, "field 'rlaFloatingButton'");
    target.llaFlowOptions = Utils.findRequiredView(source, R.id.llaFlowOptions, "field 'llaFlowOptions'");
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgClear = Utils.findRequiredViewAsType(source, R.id.mImgClear, "field 'mImgClear'", ImageView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.mImgSearch, "field 'mImgSearch'", ImageView.class);
    target.mViewCarShop = Utils.findRequiredView(source, R.id.mViewCarShop, "field 'mViewCarShop'");
    target.mViewFilter = Utils.findRequiredView(source, R.id.mViewFilter, "field 'mViewFilter'");
    target.tviCountCar = Utils.findRequiredViewAsType(source, R.id.tviCountCar, "field 'tviCountCar'", TextView.class);
    target.tviSaleFlow = Utils.findRequiredViewAsType(source, R.id.tviSaleFlow, "field 'tviSaleFlow'", TextView.class);
    target.tviRequestFlow = Utils.findRequiredViewAsType(source, R.id.tviRequestFlow, "field 'tviRequestFlow'", TextView.class);
    target.tviQuotationFlow = Utils.findRequiredViewAsType(source, R.id.tviQuotationFlow, "field 'tviQuotationFlow'", TextView.class);
    target.tviTransferFlow = Utils.findRequiredViewAsType(source, R.id.tviTransferFlow, "field 'tviTransferFlow'", TextView.class);
    target.tviInventoryFlow = Utils.findRequiredViewAsType(source, R.id.tviInventoryFlow, "field 'tviInventoryFlow'", TextView.class);
    target.tviTotal = Utils.findRequiredViewAsType(source, R.id.tviTotal, "field 'tviTotal'", TextView.class);
    target.signTotal = Utils.findRequiredViewAsType(source, R.id.signTotal, "field 'signTotal'", TextView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.rlaNumber = Utils.findRequiredView(source, R.id.rlaNumber, "field 'rlaNumber'");
    // The floating button is looked up again for its click handler; this is the same view assigned
    // to target.floating above.
    view = Utils.findRequiredView(source, R.id.floating, "method 'floatingButtonFlow'");
    floatingView = view;
    // The debouncing listener ignores a further click posted before the previous one has been
    // handled, so a double tap calls floatingButtonFlow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.floatingButtonFlow();
      }
    });
    // Each flow label calls the fragment method named in its description string.
    view = Utils.findRequiredView(source, R.id.tviSaleFlow, "method 'saleFlow'");
    tviSaleFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saleFlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tviRequestFlow, "method 'requestFlow'");
    tviRequestFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestFlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tviQuotationFlow, "method 'quotationFlow'");
    tviQuotationFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quotationFlow();
      }
    });
    // The transfer label's handler is transfersFlow, with an s, unlike its field name.
    view = Utils.findRequiredView(source, R.id.tviTransferFlow, "method 'transfersFlow'");
    tviTransferFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transfersFlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tviInventoryFlow, "method 'inventoryFlow'");
    tviInventoryFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inventoryFlow();
      }
    });
    // The clear icon is bound both as a field and as the trigger for handleClear.
    view = Utils.findRequiredView(source, R.id.mImgClear, "method 'handleClear'");
    mImgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target first, so a failure further down still leaves it marked as
    // cleared.
    this.target = null;

    target.rviProducts = null;
    target.iviScanner = null;
    target.btnPrint = null;
    target.llaOpenDrawer = null;
    target.refreshLayout = null;
    target.floating = null;
    target.rlaFloatingButton = null;
    target.llaFlowOptions = null;
    target.mEteSearch = null;
    target.mImgClear = null;
    target.mImgSearch = null;
    target.mViewCarShop = null;
    target.mViewFilter = null;
    target.tviCountCar = null;
    target.tviSaleFlow = null;
    target.tviRequestFlow = null;
    target.tviQuotationFlow = null;
    target.tviTransferFlow = null;
    target.tviInventoryFlow = null;
    target.tviTotal = null;
    target.signTotal = null;
    target.viewMessage = null;
    target.rlaNumber = null;

    // Removing the listeners matters because each one holds the fragment; a view that outlives the
    // binding would otherwise keep the fragment reachable.
    floatingView.setOnClickListener(null);
    floatingView = null;
    tviSaleFlowView.setOnClickListener(null);
    tviSaleFlowView = null;
    tviRequestFlowView.setOnClickListener(null);
    tviRequestFlowView = null;
    tviQuotationFlowView.setOnClickListener(null);
    tviQuotationFlowView = null;
    tviTransferFlowView.setOnClickListener(null);
    tviTransferFlowView = null;
    tviInventoryFlowView.setOnClickListener(null);
    tviInventoryFlowView = null;
    mImgClearView.setOnClickListener(null);
    mImgClearView = null;
  }
}
