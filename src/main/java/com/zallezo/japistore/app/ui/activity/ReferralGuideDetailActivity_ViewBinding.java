/*
 * Connects a ReferralGuideDetailActivity to the views in its layout and to its back action, then
 * detaches them again. The constructor looks up each view by id inside the source view, stores it
 * in the activity's field and wires the back view's clicks to target.back(). unbind clears every
 * field and removes that click listener, and may run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ReferralGuideDetailActivity_ViewBinding implements Unbinder {
  private ReferralGuideDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View backView;

  @UiThread
  public ReferralGuideDetailActivity_ViewBinding(final ReferralGuideDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found or the view is not of the given
    // class; the quoted field name is used in that error message.
    target.guideId = Utils.findRequiredViewAsType(source, R.id.m_rvi_summary_subtotal, "field 'guideId'", TextView.class);
    target.guideDate = Utils.findRequiredViewAsType(source, R.id.m_open_information_bank, "field 'guideDate'", TextView.class);
    target.guideKardexNumber = Utils.findRequiredViewAsType(source, R.id.m_sales_total, "field 'guideKardexNumber'", TextView.class);
    target.guideUser = Utils.findRequiredViewAsType(source, R.id.m_spn_employees, "field 'guideUser'", TextView.class);
    target.guideWarehouse = Utils.findRequiredViewAsType(source, R.id.m_symbol, "field 'guideWarehouse'", TextView.class);
    target.guideTypeImage = Utils.findRequiredViewAsType(source, R.id.m_spinner_employees, "field 'guideTypeImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.media_actions, "field 'progressBar'", ProgressBar.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.m_text_documents, "field 'noDataMessage'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.month_navigation_bar, "field 'recyclerView'", RecyclerView.class);
    target.endButton = Utils.findRequiredViewAsType(source, R.id.m_open_information_visa, "field 'endButton'", Button.class);
    target.selectButton = Utils.findRequiredViewAsType(source, R.id.m_recycler_customer_sales, "field 'selectButton'", Button.class);
    target.freeButton = Utils.findRequiredViewAsType(source, R.id.m_price_product, "field 'freeButton'", Button.class);
    target.pickingButton = Utils.findRequiredViewAsType(source, R.id.m_product_total, "field 'pickingButton'", Button.class);
    target.progressButton = Utils.findRequiredViewAsType(source, R.id.m_rd_usd, "field 'progressButton'", Button.class);
    // The container is looked up as a plain View, so no type check is made.
    target.container = Utils.findRequiredView(source, R.id.m_see_button, "field 'container'");
    view = Utils.findRequiredView(source, R.id.llaChange, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has already handled,
    // so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralGuideDetailActivity target = this.target;
    // Clearing target first makes any second unbind throw here rather than touch the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideId = null;
    target.guideDate = null;
    target.guideKardexNumber = null;
    target.guideUser = null;
    target.guideWarehouse = null;
    target.guideTypeImage = null;
    target.progressBar = null;
    target.noDataMessage = null;
    target.recyclerView = null;
    target.endButton = null;
    target.selectButton = null;
    target.freeButton = null;
    target.pickingButton = null;
    target.progressButton = null;
    target.container = null;

    // Removing the listener lets the back view stop referring to this binding and its activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
