/*
 * Connects CustomerFragment's @BindView fields and its create-customer click to views in the
 * inflated layout, and undoes both on unbind. The constructor looks up every id in the source view
 * and stores each result directly in the fragment's package-private fields. It fails at once if a
 * required view is missing or has the wrong type. unbind clears those fields and the click
 * listener so the fragment no longer holds the views.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CustomerFragment_ViewBinding implements Unbinder {
  private CustomerFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewCreateCustomer;

  @UiThread
  public CustomerFragment_ViewBinding(final CustomerFragment target, View source) {
    this.target = target;

    View view;
    target.rviCustomers = Utils.findRequiredViewAsType(source, R.id.rviCustomers, "field 'rviCustomers'", RecyclerView.class);
    target.imgOpenDrawer = Utils.findRequiredViewAsType(source, R.id.imgOpenDrawer, "field 'imgOpenDrawer'", ImageView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgSearch = Utils.findRequiredView(source, R.id.mImgSearch, "field 'mImgSearch'");
    target.mImgClear = Utils.findRequiredView(source, R.id.mImgClear, "field 'mImgClear'");
    target.snackBarView = Utils.findRequiredView(source, R.id.constraintLayout9, "field 'snackBarView'");
    // The create button is not a field; it is looked up here only to attach openCreateCustomer,
    // which is why that method cannot be private.
    view = Utils.findRequiredView(source, R.id.m_create_client, "method 'openCreateCustomer'");
    viewCreateCustomer = view;
    // Debouncing drops a second click that arrives right after the first, so a double tap opens
    // one register screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openCreateCustomer(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rviCustomers = null;
    target.imgOpenDrawer = null;
    target.viewMessage = null;
    target.refreshLayout = null;
    target.mEteSearch = null;
    target.mImgSearch = null;
    target.mImgClear = null;
    target.snackBarView = null;

    viewCreateCustomer.setOnClickListener(null);
    viewCreateCustomer = null;
  }
}
