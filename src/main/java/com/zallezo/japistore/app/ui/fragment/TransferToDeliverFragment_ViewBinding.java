/*
 * Fills TransferToDeliverFragment's view fields from the inflated layout and sends menu button
 * clicks to handleMenu; unbind undoes both. The constructor runs first and unbind at most once,
 * because a second unbind throws.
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

public class TransferToDeliverFragment_ViewBinding implements Unbinder {
  private TransferToDeliverFragment target;

  /**
   * Kept only so that unbind can remove the click listener set here.
   */
  private View menuButton;

  @UiThread
  public TransferToDeliverFragment_ViewBinding(final TransferToDeliverFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id, checks its type and throws with the quoted field name if
    // the layout lacks it, so a layout change fails at bind time rather than later.
    target.rviTransfersToDeliver = Utils.findRequiredViewAsType(
        source, R.id.rviTransfersToDeliver, "field 'rviTransfersToDeliver'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(
        source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tviPending = Utils.findRequiredViewAsType(source, R.id.tviPending, "field 'tviPending'", TextView.class);
    target.viewPending = Utils.findRequiredView(source, R.id.viewPending, "field 'viewPending'");
    target.tviInitialized = Utils.findRequiredViewAsType(source, R.id.tviInitialized, "field 'tviInitialized'", TextView.class);
    target.viewInitialized = Utils.findRequiredView(source, R.id.viewInitialized, "field 'viewInitialized'");
    target.tviReceived = Utils.findRequiredViewAsType(source, R.id.tviReceived, "field 'tviReceived'", TextView.class);
    target.viewReceived = Utils.findRequiredView(source, R.id.viewReceived, "field 'viewReceived'");
    target.tviCanceled = Utils.findRequiredViewAsType(source, R.id.tviCanceled, "field 'tviCanceled'", TextView.class);
    target.viewCanceled = Utils.findRequiredView(source, R.id.viewCanceled, "field 'viewCanceled'");
    target.tviEmptyView = Utils.findRequiredViewAsType(source, R.id.tviEmptyView, "field 'tviEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBtnMenu, "method 'handleMenu'");
    menuButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so handleMenu fires once per burst.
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
    TransferToDeliverFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rviTransfersToDeliver = null;
    target.swipeRefresh = null;
    target.tviPending = null;
    target.viewPending = null;
    target.tviInitialized = null;
    target.viewInitialized = null;
    target.tviReceived = null;
    target.viewReceived = null;
    target.tviCanceled = null;
    target.viewCanceled = null;
    target.tviEmptyView = null;

    // Removing the listener releases the anonymous class that holds the fragment, so the button no
    // longer keeps it reachable.
    menuButton.setOnClickListener(null);
    menuButton = null;
  }
}
