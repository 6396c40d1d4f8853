/*
 * Connects the header row holder's four text fields to the matching views inside a row layout, and
 * detaches them again later. The constructor fills the fields from the source view. unbind() nulls
 * those fields and forgets the holder, so it can run only once per instance.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CashClosingHistoryDetailActivity$ExpandableAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. unbind() sets this to null to mark the bindings as cleared.
     */
    private CashClosingHistoryDetailActivity.ExpandableAdapter.HeaderViewHolder target;

    @UiThread
    public CashClosingHistoryDetailActivity$ExpandableAdapter$HeaderViewHolder_ViewBinding(CashClosingHistoryDetailActivity.ExpandableAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source as a TextView; the quoted string names
        // the field in the error raised otherwise.
        target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
        target.textOrigin = Utils.findRequiredViewAsType(source, R.id.textOrigin, "field 'textOrigin'", TextView.class);
        target.textType = Utils.findRequiredViewAsType(source, R.id.textType, "field 'textType'", TextView.class);
        target.textImport = Utils.findRequiredViewAsType(source, R.id.textImport, "field 'textImport'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashClosingHistoryDetailActivity.ExpandableAdapter.HeaderViewHolder target = this.target;
        // A second unbind() call finds target already null and fails rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textDate = null;
        target.textOrigin = null;
        target.textType = null;
        target.textImport = null;
    }
}
