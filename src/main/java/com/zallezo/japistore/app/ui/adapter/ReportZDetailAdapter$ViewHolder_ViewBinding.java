/*
 * Connects the seven view fields of ReportZDetailAdapter.ViewHolder to the children of a document
 * row by id, and releases them on unbind. The constructor must run before the holder's fields are
 * read. unbind may run only once, because a second call finds no holder and throws.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ReportZDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ReportZDetailAdapter.ViewHolder holder;

    @UiThread
    public ReportZDetailAdapter$ViewHolder_ViewBinding(ReportZDetailAdapter.ViewHolder target, View source) {
        // Remembered so unbind can reach the same holder; it is set to null once the fields are
        // released.
        this.holder = target;
        // An id missing from source, or a view of another class, fails here with an exception that
        // quotes the field description.
        target.type = Utils.findRequiredViewAsType(source, R.id.report_z_detail_item_code, "field 'type'", TextView.class);
        target.doc = Utils.findRequiredViewAsType(source, R.id.report_z_detail_item_number, "field 'doc'", TextView.class);
        target.typePayment = Utils.findRequiredViewAsType(source, R.id.report_z_detail_item_type_pay, "field 'typePayment'", TextView.class);
        target.amountTotal = Utils.findRequiredViewAsType(source, R.id.report_z_detail_item_amount, "field 'amountTotal'", TextView.class);
        target.leftView = Utils.findRequiredViewAsType(source, R.id.report_z_detail_left, "field 'leftView'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.report_z_detail_right, "field 'rightView'", TextView.class);
        // detailContainer is a plain View, so it is looked up without a type check.
        target.detailContainer = Utils.findRequiredView(source, R.id.report_z_item_detail_container, "field 'detailContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportZDetailAdapter.ViewHolder target = this.holder;
        // This null check is the only record that unbind already ran, and it also stops the fields
        // from being cleared twice.
        if (target != null) {
            this.holder = null;
            target.type = null;
            target.doc = null;
            target.typePayment = null;
            target.amountTotal = null;
            target.leftView = null;
            target.rightView = null;
            target.detailContainer = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
