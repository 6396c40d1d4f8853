/*
 * Connects the activity's fields to views found under a root view and wires the print button to
 * printDetail through a debouncing click listener. A missing required view fails binding with an
 * exception naming the field. unbind clears every bound field and the print listener; it works
 * once, and a second call throws.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferToReceiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private TransferToReceiveDetailActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field is cleared.
   */
  private View btnPrintView;

  @UiThread
  public TransferToReceiveDetailActivity_ViewBinding(final TransferToReceiveDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTextToolbar = Utils.findRequiredViewAsType(source, R.id.m_text_toolbar, "field 'mTextToolbar'", TextView.class);
    target.mBtnBack = Utils.findRequiredView(source, R.id.m_btn_back, "field 'mBtnBack'");
    target.mBtnCancel = Utils.findRequiredView(source, R.id.m_btn_cancel, "field 'mBtnCancel'");
    target.mBtnStart = Utils.findRequiredViewAsType(source, R.id.m_btn_start, "field 'mBtnStart'", Button.class);
    target.mTextNumber = Utils.findRequiredViewAsType(source, R.id.m_text_number, "field 'mTextNumber'", TextView.class);
    target.mTextWarSourceName = Utils.findRequiredViewAsType(source, R.id.m_text_war_source_name, "field 'mTextWarSourceName'", TextView.class);
    target.mTextRequest = Utils.findRequiredViewAsType(source, R.id.m_text_request, "field 'mTextRequest'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.m_text_status, "field 'mTextStatus'", TextView.class);
    target.mTextWarOriginName = Utils.findRequiredViewAsType(source, R.id.m_text_war_origin_name, "field 'mTextWarOriginName'", TextView.class);
    target.mTextCreatedAt = Utils.findRequiredViewAsType(source, R.id.m_text_created_at, "field 'mTextCreatedAt'", TextView.class);
    target.rviTransferDetail = Utils.findRequiredViewAsType(source, R.id.rviTransferDetail, "field 'rviTransferDetail'", RecyclerView.class);
    target.mTextHeaderQuantitySent = Utils.findRequiredViewAsType(source, R.id.textView97, "field 'mTextHeaderQuantitySent'", TextView.class);
    target.mTextHeaderQuantityDevolution = Utils.findRequiredViewAsType(source, R.id.textView96, "field 'mTextHeaderQuantityDevolution'", TextView.class);
    target.mViewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'mViewLoading'");
    view = Utils.findRequiredView(source, R.id.btnPrint, "field 'btnPrint' and method 'printDetail'");
    target.btnPrint = view;
    btnPrintView = view;
    // The debouncing listener drops rapid repeat clicks, so printDetail runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.printDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferToReceiveDetailActivity target = this.target;
    // Throws instead of clearing twice, so a double unbind shows up at once.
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
    target.mTextHeaderQuantitySent = null;
    target.mTextHeaderQuantityDevolution = null;
    target.mViewLoading = null;
    target.btnPrint = null;

    // Removing the listener drops its reference to the activity held through target.
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
  }
}
