/*
 * Connects ProductsActivity's view fields to views found by id under a root view and clears them
 * again on unbind. The constructor fails if any required view is missing, and checks the type for
 * fields declared narrower than View. unbind nulls every field and may run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private ProductsActivity target;

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
    this.target = target;

    target.llaOpenDrawer = Utils.findRequiredView(source, R.id.llaOpenDrawer, "field 'llaOpenDrawer'");
    target.rviProducts = Utils.findRequiredViewAsType(source, R.id.rviProducts, "field 'rviProducts'", RecyclerView.class);
    // The swipe container is looked up under the id m_create_client, so the layout must give it
    // that id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.m_create_client, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.mViewCarShop = Utils.findRequiredView(source, R.id.mViewCarShop, "field 'mViewCarShop'");
    target.tviCountCar = Utils.findRequiredViewAsType(source, R.id.tviCountCar, "field 'tviCountCar'", TextView.class);
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgClear = Utils.findRequiredViewAsType(source, R.id.mImgClear, "field 'mImgClear'", ImageView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.mImgSearch, "field 'mImgSearch'", ImageView.class);
    target.mViewFilter = Utils.findRequiredView(source, R.id.mViewFilter, "field 'mViewFilter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws IllegalStateException
    // right away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llaOpenDrawer = null;
    target.rviProducts = null;
    target.refreshLayout = null;
    target.viewMessage = null;
    target.mViewCarShop = null;
    target.tviCountCar = null;
    target.mEteSearch = null;
    target.mImgClear = null;
    target.mImgSearch = null;
    target.mViewFilter = null;
  }
}
