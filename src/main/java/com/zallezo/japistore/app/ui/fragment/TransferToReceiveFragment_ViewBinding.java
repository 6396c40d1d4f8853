/*
 * Binds TransferToReceiveFragment's list, refresh layout, two tabs with their indicators and the
 * empty view from the layout, and sends menu button clicks to handleMenu; unbind clears them all.
 * It is built once, and a second unbind throws.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferToReceiveFragment_ViewBinding implements Unbinder {
  private TransferToReceiveFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View menuButton;

  @UiThread
  public TransferToReceiveFragment_ViewBinding(final TransferToReceiveFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup checks the view's type and throws with the quoted field name if the id is
    // missing from the layout.
    target.rviTransfersToDeliver = Utils.findRequiredViewAsType(
        source, R.id.rviTransfersToDeliver, "field 'rviTransfersToDeliver'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(
        source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tviPending = Utils.findRequiredViewAsType(source, R.id.tviPending, "field 'tviPending'", TextView.class);
    target.viewPending = Utils.findRequiredView(source, R.id.viewPending, "field 'viewPending'");
    target.tviInitialized = Utils.findRequiredViewAsType(source, R.id.tviInitialized, "field 'tviInitialized'", TextView.class);
    target.viewInitialized = Utils.findRequiredView(source, R.id.viewInitialized, "field 'viewInitialized'");
    target.tviEmptyView = Utils.findRequiredViewAsType(source, R.id.tviEmptyView, "field 'tviEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBtnMenu, "method 'handleMenu'");
    menuButton = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so handleMenu runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferToReceiveFragment target = this.target;
    // target is cleared first, so a repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rviTransfersToDeliver = null;
    target.swipeRefresh = null;
    target.tviPending = null;
    target.viewPending = null;
    target.tviInitialized = null;
    target.viewInitialized = null;
    target.tviEmptyView = null;

    // Dropping the listener releases the anonymous class that holds the fragment.
    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
