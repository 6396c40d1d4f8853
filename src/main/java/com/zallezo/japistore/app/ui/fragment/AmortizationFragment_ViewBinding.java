/*
 * Assigns the amortization screen's views to the fragment's fields and routes clicks on the drawer
 * button to handleOpenMenu. unbind reverses both and may run only once.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class AmortizationFragment_ViewBinding implements Unbinder {
  private AmortizationFragment target;

  /**
   * Kept so that unbind can remove the click listener it attaches.
   */
  private View openDrawerView;

  @UiThread
  public AmortizationFragment_ViewBinding(AmortizationFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout, or, for the typed lookups,
    // if the view has another class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.m_create_client, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rviAmortizations = Utils.findRequiredViewAsType(source, R.id.rviAmortizations, "field 'rviAmortizations'", RecyclerView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgSearch = Utils.findRequiredView(source, R.id.mImgSearch, "field 'mImgSearch'");
    target.mImgClear = Utils.findRequiredView(source, R.id.mImgClear, "field 'mImgClear'");
    View view;
    view = Utils.findRequiredView(source, R.id.imgOpenDrawer, "method 'handleOpenMenu'");
    openDrawerView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleOpenMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AmortizationFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rviAmortizations = null;
    target.viewMessage = null;
    target.mEteSearch = null;
    target.mImgSearch = null;
    target.mImgClear = null;

    // Removing the listener stops a late click from calling handleOpenMenu on the unbound
    // fragment.
    openDrawerView.setOnClickListener(null);
    openDrawerView = null;
  }
}
