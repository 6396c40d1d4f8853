/*
 * Wires a transfer row's views into its view holder and releases them again. The constructor looks
 * up each view by id in the inflated row and assigns it to the holder's field, and unbind later
 * nulls those same fields, so the two lists must stay in step whenever a bound field is added or
 * removed.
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

public class TransferSentFragment$TransferSentAdapter$TransferSentViewHolder_ViewBinding implements Unbinder {
  private TransferSentFragment.TransferSentAdapter.TransferSentViewHolder target;

  @UiThread
  public TransferSentFragment$TransferSentAdapter$TransferSentViewHolder_ViewBinding(TransferSentFragment.TransferSentAdapter.TransferSentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the description string if the row layout lacks
    // the id or the view has another type, so a layout change surfaces when the holder is created
    // rather than on first use.
    target.mBtnChangeStatus = Utils.findRequiredViewAsType(source, R.id.mBtnChangeStatus, "field 'mBtnChangeStatus'", ImageView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.mTextDate, "field 'mTextDate'", TextView.class);
    target.mTextDoc = Utils.findRequiredViewAsType(source, R.id.mTextDoc, "field 'mTextDoc'", TextView.class);
    target.guidelineRight = Utils.findRequiredViewAsType(source, R.id.guideline24, "field 'guidelineRight'", Guideline.class);
    target.guidelineLeft = Utils.findRequiredViewAsType(source, R.id.guideline23, "field 'guidelineLeft'", Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferSentFragment.TransferSentAdapter.TransferSentViewHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnChangeStatus = null;
    target.mTextDate = null;
    target.mTextDoc = null;
    target.guidelineRight = null;
    target.guidelineLeft = null;
  }
}
