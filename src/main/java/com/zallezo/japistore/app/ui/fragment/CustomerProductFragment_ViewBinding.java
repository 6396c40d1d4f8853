/*
 * Assigns CustomerProductFragment's eight @BindView fields from the inflated product-list layout
 * and clears them on unbind. Every lookup is required, so a missing id or a view of another type
 * fails as soon as onCreateView binds. No click handlers are set here; the fragment attaches its
 * own listeners in setupViews.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CustomerProductFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  private CustomerProductFragment target;

  @UiThread
  public CustomerProductFragment_ViewBinding(CustomerProductFragment target, View source) {
    this.target = target;

    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgSearch = Utils.findRequiredView(source, R.id.mImgSearch, "field 'mImgSearch'");
    target.mImgClear = Utils.findRequiredView(source, R.id.mImgClear, "field 'mImgClear'");
    target.mRviProducts = Utils.findRequiredViewAsType(source, R.id.m_recycler_customer_products, "field 'mRviProducts'", RecyclerView.class);
    target.mProductSize = Utils.findRequiredViewAsType(source, R.id.m_product_size, "field 'mProductSize'", TextView.class);
    target.mProductTotal = Utils.findRequiredViewAsType(source, R.id.m_product_total, "field 'mProductTotal'", TextView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so a repeated unbind fails at the check instead of running
    // again.
    this.target = null;

    // After this the fragment's view fields are null, so callbacks that touch them must not run
    // after unbind.
    target.mEteSearch = null;
    target.mImgSearch = null;
    target.mImgClear = null;
    target.mRviProducts = null;
    target.mProductSize = null;
    target.mProductTotal = null;
    target.rlayLoading = null;
    target.viewMessage = null;
  }
}
