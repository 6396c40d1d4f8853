/*
 * Fills the view fields of CustomerDetailActivity from the inflated hierarchy and clears them in
 * unbind. Each lookup throws if its id is missing, and findRequiredViewAsType also checks the
 * widget class, so the layout must provide a TabLayout, a ViewPager and the other widgets at these
 * ids.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.google.android.material.tabs.TabLayout;

public class CustomerDetailActivity_ViewBinding implements Unbinder {
  private CustomerDetailActivity target;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredView(source, R.id.llaBack, "field 'mBack'");
    target.mCustomerDetailTitle = Utils.findRequiredViewAsType(source, R.id.m_customer_detail_title, "field 'mCustomerDetailTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.m_btn_filter = Utils.findRequiredViewAsType(source, R.id.m_btn_filter, "field 'm_btn_filter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and then cleared, so the first unbind nulls all five fields
    // and any later call throws at the check.
    CustomerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCustomerDetailTitle = null;
    target.mViewPager = null;
    target.tabs = null;
    target.m_btn_filter = null;
  }
}
