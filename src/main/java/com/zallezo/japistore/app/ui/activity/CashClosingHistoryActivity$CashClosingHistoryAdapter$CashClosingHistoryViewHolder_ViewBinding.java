/*
 * Connects the six views of one cash-closing history row to a CashClosingHistoryViewHolder and
 * clears them again. The constructor finds each id inside the row's root view and assigns it to
 * the holder's field; unbind nulls the same fields and refuses to run twice.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CashClosingHistoryActivity$CashClosingHistoryAdapter$CashClosingHistoryViewHolder_ViewBinding implements Unbinder {
    private CashClosingHistoryActivity.CashClosingHistoryAdapter.CashClosingHistoryViewHolder target;

    /**
     * Every id is required, so a row layout missing one of them fails while the holder is being
     * created, with an exception that names the field.
     */
    @UiThread
    public CashClosingHistoryActivity$CashClosingHistoryAdapter$CashClosingHistoryViewHolder_ViewBinding(CashClosingHistoryActivity.CashClosingHistoryAdapter.CashClosingHistoryViewHolder target, View source) {
        this.target = target;

        target.tviOpenedDate = Utils.findRequiredViewAsType(source, R.id.tviOpenedDate, "field 'tviOpenedDate'", TextView.class);
        target.tviStartAmount = Utils.findRequiredViewAsType(source, R.id.tviStartAmount, "field 'tviStartAmount'", TextView.class);
        target.tviEmployeeName = Utils.findRequiredViewAsType(source, R.id.tviEmployeeName, "field 'tviEmployeeName'", TextView.class);
        target.tviClosedDate = Utils.findRequiredViewAsType(source, R.id.tviClosedDate, "field 'tviClosedDate'", TextView.class);
        target.tviEndAmount = Utils.findRequiredViewAsType(source, R.id.tviEndAmount, "field 'tviEndAmount'", TextView.class);
        // The detail button is typed as ImageButton; the holder attaches its click listener right
        // after this binding finishes.
        target.iviDetailCashClosing = Utils.findRequiredViewAsType(source, R.id.iviDetailCashClosing, "field 'iviDetailCashClosing'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashClosingHistoryActivity.CashClosingHistoryAdapter.CashClosingHistoryViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tviOpenedDate = null;
        target.tviStartAmount = null;
        target.tviEmployeeName = null;
        target.tviClosedDate = null;
        target.tviEndAmount = null;
        target.iviDetailCashClosing = null;
    }
}
