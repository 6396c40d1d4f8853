/*
 * Fills the five row TextViews of a CustomerProductsViewHolder from the row layout and clears them
 * on unbind. The view holder's constructor triggers it through ButterKnife.bind, so each newly
 * created row gets its own instance. A missing id, or a view that is not a TextView, fails as soon
 * as that row is created.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CustomerProductFragment$CustomerProductsAdapter$CustomerProductsViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, after which a further unbind call throws IllegalStateException.
   */
  private CustomerProductFragment.CustomerProductsAdapter.CustomerProductsViewHolder holder;

  @UiThread
  public CustomerProductFragment$CustomerProductsAdapter$CustomerProductsViewHolder_ViewBinding(CustomerProductFragment.CustomerProductsAdapter.CustomerProductsViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mNameProduct = Utils.findRequiredViewAsType(source, R.id.m_name_product, "field 'mNameProduct'", TextView.class);
    holder.mDoc = Utils.findRequiredViewAsType(source, R.id.m_doc_product, "field 'mDoc'", TextView.class);
    holder.mDate = Utils.findRequiredViewAsType(source, R.id.m_date_product, "field 'mDate'", TextView.class);
    holder.mCount = Utils.findRequiredViewAsType(source, R.id.m_count_product, "field 'mCount'", TextView.class);
    holder.mPrice = Utils.findRequiredViewAsType(source, R.id.m_price_product, "field 'mPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerProductFragment.CustomerProductsAdapter.CustomerProductsViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the check above instead of running
    // again.
    this.holder = null;

    target.mNameProduct = null;
    target.mDoc = null;
    target.mDate = null;
    target.mCount = null;
    target.mPrice = null;
  }
}
