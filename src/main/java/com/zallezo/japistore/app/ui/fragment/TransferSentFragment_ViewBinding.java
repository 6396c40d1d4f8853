/*
 * Connects the fragment's layout to its fields and click handlers and later undoes that. The
 * constructor finds each required view by id and assigns it to the fragment field. For the three
 * tabs and the menu button it also attaches a click listener that calls the matching handler on
 * the fragment, and it keeps those four views so unbind can detach their listeners. unbind clears
 * the fragment fields, removes the listeners and drops its own references, and may run only once.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferSentFragment_ViewBinding implements Unbinder {
  private TransferSentFragment target;

  /**
   * These four views are kept only so unbind can remove their listeners; the menu button has no
   * fragment field, so viewMenu is the only reference to it here.
   */
  private View viewTabTransferEnd;

  private View viewTabTransferInProcess;

  private View viewTabTransferPending;

  private View viewMenu;

  @UiThread
  public TransferSentFragment_ViewBinding(final TransferSentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a description naming both the field and
    // the handler that depend on it; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tabTransferEnd, "field 'tabTransferEnd' and method 'handleTransferEnd'");
    target.tabTransferEnd = Utils.castView(view, R.id.tabTransferEnd, "field 'tabTransferEnd'", TextView.class);
    viewTabTransferEnd = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a quick
    // double tap on a tab starts one load, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTransferEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabTransferInProcess, "field 'tabTransferInProcess' and method 'handleTransferInProcess'");
    target.tabTransferInProcess = Utils.castView(view, R.id.tabTransferInProcess, "field 'tabTransferInProcess'", TextView.class);
    viewTabTransferInProcess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTransferInProcess();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabTransferPending, "field 'tabTransferPending' and method 'handleTransferPending'");
    target.tabTransferPending = Utils.castView(view, R.id.tabTransferPending, "field 'tabTransferPending'", TextView.class);
    viewTabTransferPending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTransferPending();
      }
    });
    target.viewEnd = Utils.findRequiredView(source, R.id.viewEnd, "field 'viewEnd'");
    target.viewPending = Utils.findRequiredView(source, R.id.viewPending, "field 'viewPending'");
    target.viewProcess = Utils.findRequiredView(source, R.id.viewProcess, "field 'viewProcess'");
    target.swpRefresh = Utils.findRequiredViewAsType(source, R.id.swpRefresh, "field 'swpRefresh'", SwipeRefreshLayout.class);
    target.rviTransfer = Utils.findRequiredViewAsType(source, R.id.rviTransfer, "field 'rviTransfer'", RecyclerView.class);
    target.textMessageTransfer = Utils.findRequiredViewAsType(source, R.id.textMessageTransfer, "field 'textMessageTransfer'", TextView.class);
    // The same two guideline ids also appear in each row layout; these fields hold the
    // fragment-level ones that showEmptyMessage adjusts.
    target.mGuidelineLeft = Utils.findRequiredViewAsType(source, R.id.guideline23, "field 'mGuidelineLeft'", Guideline.class);
    target.mGuidelineRight = Utils.findRequiredViewAsType(source, R.id.guideline24, "field 'mGuidelineRight'", Guideline.class);
    view = Utils.findRequiredView(source, R.id.mBtnMenu, "method 'handleMenu'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferSentFragment target = this.target;
    // A second unbind finds target null and throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTransferEnd = null;
    target.tabTransferInProcess = null;
    target.tabTransferPending = null;
    target.viewEnd = null;
    target.viewPending = null;
    target.viewProcess = null;
    target.swpRefresh = null;
    target.rviTransfer = null;
    target.textMessageTransfer = null;
    target.mGuidelineLeft = null;
    target.mGuidelineRight = null;

    // Listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes.
    viewTabTransferEnd.setOnClickListener(null);
    viewTabTransferEnd = null;
    viewTabTransferInProcess.setOnClickListener(null);
    viewTabTransferInProcess = null;
    viewTabTransferPending.setOnClickListener(null);
    viewTabTransferPending = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
  }
}
