/*
 * Binds the six views of the summary screen by id when constructed, and clears them when unbind is
 * called. Each Utils lookup fails with an exception naming the field if the id is missing or has
 * the wrong type. The binding keeps its target until the first unbind, and a second call throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SummaryInventoryActivity_ViewBinding implements Unbinder {
  private SummaryInventoryActivity target;

  @UiThread
  public SummaryInventoryActivity_ViewBinding(SummaryInventoryActivity target, View source) {
    this.target = target;

    // llaBack is used only as a click target, so no type check is made.
    target.llaBack = Utils.findRequiredView(source, R.id.llaBack, "field 'llaBack'");
    // The swipe layout is found under the id m_create_client.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.m_create_client, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rviProducts = Utils.findRequiredViewAsType(source, R.id.rviProducts, "field 'rviProducts'", RecyclerView.class);
    target.btnCreateInventory = Utils.findRequiredViewAsType(source, R.id.btnCreateInventory, "field 'btnCreateInventory'", Button.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.btnEntryProduct = Utils.findRequiredViewAsType(source, R.id.btnEntryProduct, "field 'btnEntryProduct'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryInventoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the activity is no longer
    // held by this binding.
    this.target = null;

    target.llaBack = null;
    target.refreshLayout = null;
    target.rviProducts = null;
    target.btnCreateInventory = null;
    target.textTitle = null;
    target.btnEntryProduct = null;
  }
}
