/*
 * Connects each view field of ReportZAmountAdapter.ViewHolder to the child of the row view that
 * has the matching id, and releases those fields through ButterKnife's Unbinder contract. The
 * constructor fills the fields and keeps the holder. unbind drops both, so it can run only once
 * per binding.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ReportZAmountAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ReportZAmountAdapter.ViewHolder holder;

    @UiThread
    public ReportZAmountAdapter$ViewHolder_ViewBinding(ReportZAmountAdapter.ViewHolder target, View source) {
        // Kept so unbind knows which holder to clear; once this is null, the binding counts as
        // already released.
        this.holder = target;
        // Utils reports a missing id or a view of another class with an exception that quotes this
        // field description.
        target.title = Utils.findRequiredViewAsType(source, R.id.report_z_amount_title, "field 'title'", TextView.class);
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.report_z_amount_total, "field 'totalAmount'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.report_z_amount_arrow, "field 'arrow'", ImageView.class);
        // container and loading are plain View fields, so they are looked up without a type cast.
        target.container = Utils.findRequiredView(source, R.id.report_z_amount_detail_container, "field 'container'");
        target.loading = Utils.findRequiredView(source, R.id.report_z_amount_detail_loading, "field 'loading'");
        target.resultText = Utils.findRequiredViewAsType(source, R.id.report_z_amount_detail_result, "field 'resultText'", TextView.class);
        target._recyclerView = Utils.findRequiredViewAsType(source, R.id.report_z_amount_detail_recycler, "field '_recyclerView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportZAmountAdapter.ViewHolder target = holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second unbind call reaches the exception above
        // instead of running the clearing again.
        holder = null;

        // Nulling each field means the holder no longer refers to the row's views after unbinding.
        target.title = null;
        target.totalAmount = null;
        target.arrow = null;
        target.container = null;
        target.loading = null;
        target.resultText = null;
        target._recyclerView = null;


    }
}
