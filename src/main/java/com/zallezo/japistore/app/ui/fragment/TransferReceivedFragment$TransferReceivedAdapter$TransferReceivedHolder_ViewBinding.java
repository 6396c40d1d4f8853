/*
 * Binds the five views of one transfer row to the fields of TransferReceivedHolder and clears them
 * again on unbind. It attaches no click listeners; the holder wires its status button itself after
 * binding.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferReceivedFragment$TransferReceivedAdapter$TransferReceivedHolder_ViewBinding implements Unbinder {
    private TransferReceivedFragment.TransferReceivedAdapter.TransferReceivedHolder target;

    @UiThread
    public TransferReceivedFragment$TransferReceivedAdapter$TransferReceivedHolder_ViewBinding(TransferReceivedFragment.TransferReceivedAdapter.TransferReceivedHolder target, View source) {
        this.target = target;

        target.mBtnChangeStatus = Utils.findRequiredViewAsType(source, R.id.mBtnChangeStatus, "field 'mBtnChangeStatus'", ImageView.class);
        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.mTextDate, "field 'mTextDate'", TextView.class);
        target.mTextDoc = Utils.findRequiredViewAsType(source, R.id.mTextDoc, "field 'mTextDoc'", TextView.class);
        // guideline24 feeds the right guideline and guideline23 the left, the same mapping the
        // fragment's own binding uses for the screen-level guidelines.
        target.guidelineRight = Utils.findRequiredViewAsType(source, R.id.guideline24, "field 'guidelineRight'", Guideline.class);
        target.guidelineLeft = Utils.findRequiredViewAsType(source, R.id.guideline23, "field 'guidelineLeft'", Guideline.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferReceivedFragment.TransferReceivedAdapter.TransferReceivedHolder target = this.target;
        // Unbinding twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnChangeStatus = null;
        target.mTextDate = null;
        target.mTextDoc = null;
        target.guidelineRight = null;
        target.guidelineLeft = null;
    }
}
