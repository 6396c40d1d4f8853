/*
 * Connects the expanded-row holder's two text columns to their views in a row layout and detaches
 * them on unbind(). unbind() may be called only once per instance because it clears the stored
 * holder first.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CashClosingHistoryDetailActivity$ExpandableAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private CashClosingHistoryDetailActivity.ExpandableAdapter.ItemViewHolder target;

    @UiThread
    public CashClosingHistoryDetailActivity$ExpandableAdapter$ItemViewHolder_ViewBinding(CashClosingHistoryDetailActivity.ExpandableAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Both columns must exist in source as TextViews; otherwise the lookup fails and names the
        // missing field.
        target.textColumn01 = Utils.findRequiredViewAsType(source, R.id.textColumn01, "field 'textColumn01'", TextView.class);
        target.textColumn02 = Utils.findRequiredViewAsType(source, R.id.textColumn02, "field 'textColumn02'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashClosingHistoryDetailActivity.ExpandableAdapter.ItemViewHolder target = this.target;
        // A null target means unbind() already ran, so repeat calls throw instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textColumn01 = null;
        target.textColumn02 = null;
    }
}
