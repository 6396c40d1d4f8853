/*
 * Binds the activity's view fields to its layout in the style of ButterKnife. The constructor
 * finds each required view by id in the source view, stores it on the activity and routes btnPrint
 * clicks to printDetail. unbind nulls those fields and removes the click listener. The activity's
 * fields can only be used after construction, and unbind may run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferToDeliverDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private TransferToDeliverDetailActivity target;

    /**
     * A separate reference, because unbind nulls target.btnPrint before it removes the listener.
     */
    private View btnPrintView;

    @UiThread
    public TransferToDeliverDetailActivity_ViewBinding(final TransferToDeliverDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field description when the layout has no view with
        // that id. This keeps a layout mismatch from passing silently as a null field.
        target.mTextToolbar = Utils.findRequiredViewAsType(source, R.id.m_text_toolbar, "field 'mTextToolbar'", TextView.class);
        target.mBtnBack = Utils.findRequiredView(source, R.id.m_btn_back, "field 'mBtnBack'");
        target.mBtnCancel = Utils.findRequiredView(source, R.id.m_btn_cancel, "field 'mBtnCancel'");
        target.mBtnStart = Utils.findRequiredView(source, R.id.m_btn_start, "field 'mBtnStart'");
        target.mTextNumber = Utils.findRequiredViewAsType(source, R.id.m_text_number, "field 'mTextNumber'", TextView.class);
        target.mTextWarSourceName = Utils.findRequiredViewAsType(source, R.id.m_text_war_source_name, "field 'mTextWarSourceName'", TextView.class);
        target.mTextRequest = Utils.findRequiredViewAsType(source, R.id.m_text_request, "field 'mTextRequest'", TextView.class);
        target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.m_text_status, "field 'mTextStatus'", TextView.class);
        target.mTextWarOriginName = Utils.findRequiredViewAsType(source, R.id.m_text_war_origin_name, "field 'mTextWarOriginName'", TextView.class);
        target.mTextCreatedAt = Utils.findRequiredViewAsType(source, R.id.m_text_created_at, "field 'mTextCreatedAt'", TextView.class);
        target.rviTransferDetail = Utils.findRequiredViewAsType(source, R.id.rviTransferDetail, "field 'rviTransferDetail'", RecyclerView.class);
        target.mViewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'mViewLoading'");
        target.mTextHeaderRequest = Utils.findRequiredViewAsType(source, R.id.textView97, "field 'mTextHeaderRequest'", TextView.class);
        target.mTextHeaderSent = Utils.findRequiredViewAsType(source, R.id.textView96, "field 'mTextHeaderSent'", TextView.class);
        // The description names both the field and the method, because this one view serves as the
        // print button and as the click source for printDetail.
        view = Utils.findRequiredView(source, R.id.btnPrint, "field 'btnPrint' and method 'printDetail'");
        target.btnPrint = view;
        btnPrintView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach
        // printDetail.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.printDetail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferToDeliverDetailActivity target = this.target;
        // A second call to unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextToolbar = null;
        target.mBtnBack = null;
        target.mBtnCancel = null;
        target.mBtnStart = null;
        target.mTextNumber = null;
        target.mTextWarSourceName = null;
        target.mTextRequest = null;
        target.mTextStatus = null;
        target.mTextWarOriginName = null;
        target.mTextCreatedAt = null;
        target.rviTransferDetail = null;
        target.mViewLoading = null;
        target.mTextHeaderRequest = null;
        target.mTextHeaderSent = null;
        target.btnPrint = null;

        // The listener is removed so the view no longer holds the anonymous listener, which
        // captures the activity.
        btnPrintView.setOnClickListener(null);
        btnPrintView = null;
    }
}
