/*
 * Binds eight views of the production order screen by id onto the activity's fields and wires the
 * back control to onBack. Unbind clears all eight fields and detaches the back control's listener.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ProductionOrderDetailActivity_ViewBinding implements Unbinder {
  private ProductionOrderDetailActivity target;

  private View backView;

  @UiThread
  public ProductionOrderDetailActivity_ViewBinding(final ProductionOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.inputRecycler = Utils.findRequiredViewAsType(source, R.id.m_text_toolbar, "field 'inputRecycler'", RecyclerView.class);
    target.outputRecycler = Utils.findRequiredViewAsType(source, R.id.m_view_buttons, "field 'outputRecycler'", RecyclerView.class);
    target.titleOrder = Utils.findRequiredViewAsType(source, R.id.m_text_summary, "field 'titleOrder'", TextView.class);
    // loading is bound as a plain View with no type cast, matching its declared type.
    target.loading = Utils.findRequiredView(source, R.id.m_text_request, "field 'loading'");
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.m_view_bank, "field 'orderNumber'", TextView.class);
    target.suppliesTitle = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'suppliesTitle'", TextView.class);
    target.finishProductTitle = Utils.findRequiredViewAsType(source, R.id.tvAuthorizationMessage, "field 'finishProductTitle'", TextView.class);
    target.totalProducts = Utils.findRequiredViewAsType(source, R.id.m_text_payment, "field 'totalProducts'", TextView.class);
    // The back view is kept in backView so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.llaChange, "method 'onBack'");
    backView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap does not
    // call onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionOrderDetailActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputRecycler = null;
    target.outputRecycler = null;
    target.titleOrder = null;
    target.loading = null;
    target.orderNumber = null;
    target.suppliesTitle = null;
    target.finishProductTitle = null;
    target.totalProducts = null;

    // Removing the listener keeps the detached back view from calling back into the released
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
