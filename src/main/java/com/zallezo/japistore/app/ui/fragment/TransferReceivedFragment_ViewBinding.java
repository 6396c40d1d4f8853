/*
 * ButterKnife view binding for TransferReceivedFragment. Its constructor runs from
 * ButterKnife.bind in onCreateView and assigns nine view fields from the inflated layout. It
 * routes clicks on the two tabs and the menu button to handleForReceiving, handleReceived and
 * handleMenu. unbind clears the fields and the listeners, and it may be called only once.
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

public class TransferReceivedFragment_ViewBinding implements Unbinder {
    private TransferReceivedFragment target;

    /**
     * These are kept only so unbind can detach their click listeners.
     */
    private View tabForReceivingView;
    private View tabReceivedView;
    private View menuView;

    @UiThread
    public TransferReceivedFragment_ViewBinding(final TransferReceivedFragment target, View source) {
        this.target = target;

        // The tab is both a bound field and a click target, so it is found once as a plain View
        // and then cast. castView throws, naming the field, if the view is not a TextView.
        View tabForReceivingButton = Utils.findRequiredView(source, R.id.tabForReceiving, "field 'tabForReceiving' and method 'handleForReceiving'");
        target.tabForReceiving = Utils.castView(tabForReceivingButton, R.id.tabForReceiving, "field 'tabForReceiving'", TextView.class);
        tabForReceivingView = tabForReceivingButton;

        // Debounced, so a fast double tap on a tab does not start two loads.
        tabForReceivingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleForReceiving();
            }
        });

        View tabReceivedButton = Utils.findRequiredView(source, R.id.tabReceived, "field 'tabReceived' and method 'handleReceived'");
        target.tabReceived = Utils.castView(tabReceivedButton, R.id.tabReceived, "field 'tabReceived'", TextView.class);
        tabReceivedView = tabReceivedButton;

        tabReceivedButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleReceived();
            }
        });

        target.viewReceived = Utils.findRequiredView(source, R.id.viewReceived, "field 'viewReceived'");
        target.viewForReceiving = Utils.findRequiredView(source, R.id.viewForReceiving, "field 'viewForReceiving'");
        target.refreshTransfer = Utils.findRequiredViewAsType(source, R.id.refreshTransfer, "field 'refreshTransfer'", SwipeRefreshLayout.class);
        target.rviTransfers = Utils.findRequiredViewAsType(source, R.id.rviTransfers, "field 'rviTransfers'", RecyclerView.class);
        target.textMessageTransfer = Utils.findRequiredViewAsType(source, R.id.textMessageTransfer, "field 'textMessageTransfer'", TextView.class);
        // guideline23 becomes the left guideline and guideline24 the right, as showEmptyMessage
        // expects.
        target.mGuidelineLeft = Utils.findRequiredViewAsType(source, R.id.guideline23, "field 'mGuidelineLeft'", Guideline.class);
        target.mGuidelineRight = Utils.findRequiredViewAsType(source, R.id.guideline24, "field 'mGuidelineRight'", Guideline.class);

        // The menu button has no field in the fragment; only its click is bound.
        menuView = Utils.findRequiredView(source, R.id.mBtnMenu, "method 'handleMenu'");
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleMenu();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferReceivedFragment target = this.target;
        // A second unbind throws instead of running on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabForReceiving = null;
        target.tabReceived = null;
        target.viewReceived = null;
        target.viewForReceiving = null;
        target.refreshTransfer = null;
        target.rviTransfers = null;
        target.textMessageTransfer = null;
        target.mGuidelineLeft = null;
        target.mGuidelineRight = null;

        // The anonymous listeners hold the fragment, so removing them lets the views drop their
        // reference to it.
        tabForReceivingView.setOnClickListener(null);
        tabForReceivingView = null;

        tabReceivedView.setOnClickListener(null);
        tabReceivedView = null;

        menuView.setOnClickListener(null);
        menuView = null;
    }
}
