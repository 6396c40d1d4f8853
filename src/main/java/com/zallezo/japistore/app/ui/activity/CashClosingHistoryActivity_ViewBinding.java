/*
 * Binds the six views of the cash-closing history screen to fields of CashClosingHistoryActivity
 * and clears them again. The constructor finds each id in the content view and stores it on the
 * activity; unbind nulls the fields and throws if it already ran.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CashClosingHistoryActivity_ViewBinding implements Unbinder {
    private CashClosingHistoryActivity target;

    /**
     * Each lookup is required, so a layout missing any of these ids stops binding with an
     * exception naming the field; the two plain View fields are only hidden, shown or clicked by
     * the activity.
     */
    @UiThread
    public CashClosingHistoryActivity_ViewBinding(CashClosingHistoryActivity target, View source) {
        this.target = target;

        target.imgBackActivity = Utils.findRequiredView(source, R.id.imgBackActivity, "field 'imgBackActivity'");
        target.constraintCashBox = Utils.findRequiredView(source, R.id.constraintCashBox, "field 'constraintCashBox'");
        target.rviCashBox = Utils.findRequiredViewAsType(source, R.id.rviCashBox, "field 'rviCashBox'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.viewMessage = Utils.findRequiredViewAsType(source, R.id.viewMessage, "field 'viewMessage'", RelativeLayout.class);
        target.spinnerCashbox = Utils.findRequiredViewAsType(source, R.id.spinnerCashbox, "field 'spinnerCashbox'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashClosingHistoryActivity target = this.target;
        // Throws on a second unbind, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBackActivity = null;
        target.constraintCashBox = null;
        target.rviCashBox = null;
        target.swipeRefresh = null;
        target.viewMessage = null;
        target.spinnerCashbox = null;
    }
}
