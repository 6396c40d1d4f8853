/*
 * Connects a sale row's view holder to its row layout. The constructor finds each required view by
 * id in the row view, stores it in the holder's fields, and attaches click listeners that forward
 * five views' clicks to the holder's handlers. Those five clickable views are also kept here so
 * that unbind can detach their listeners. unbind can run once per binding: it nulls every holder
 * field, so the holder must not be used as a bound row afterward.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

/**
 * Implements Unbinder so the caller that created it can later release the holder's view references
 * by calling unbind.
 */
public class SaleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private SaleAdapter.ViewHolder target;

  /**
   * This field and the four below are kept only so unbind can remove the click listener from each
   * clickable view.
   */
  private View viewSendEmail;

  private View viewProducts;

  private View viewDeleteSale;

  private View viewPay;

  private View viewConversion;

  @UiThread
  public SaleAdapter$ViewHolder_ViewBinding(final SaleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Reused for every clickable lookup, so the same object can be cast into the holder field,
    // stored for unbind and given a listener.
    View view;
    target.viewSaleCancel = Utils.findRequiredView(source, R.id.view_sale_cancel, "field 'viewSaleCancel'");
    target.constraintLayoutInformation = Utils.findRequiredView(source, R.id.constraintLayoutInformation, "field 'constraintLayoutInformation'");
    target.tviName = Utils.findRequiredViewAsType(source, R.id.tviName, "field 'tviName'", TextView.class);
    target.tviSaleType = Utils.findRequiredViewAsType(source, R.id.tviSaleType, "field 'tviSaleType'", TextView.class);
    target.tviQuantity = Utils.findRequiredViewAsType(source, R.id.tviQuantity, "field 'tviQuantity'", TextView.class);
    target.tviTipoVenta = Utils.findRequiredViewAsType(source, R.id.tviTipoVenta, "field 'tviTipoVenta'", TextView.class);
    target.tviCustomer = Utils.findRequiredViewAsType(source, R.id.m_text_name_customer, "field 'tviCustomer'", TextView.class);
    // Looked up first as a plain View and then checked by castView to be a TextView. The error
    // text names both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.m_btn_cancel_sales, "field 'mBtnSendEmail' and method 'onSendEmail'");
    target.mBtnSendEmail = Utils.castView(view, R.id.m_btn_cancel_sales, "field 'mBtnSendEmail'", TextView.class);
    viewSendEmail = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not open the email
    // dialog twice. doClick only forwards to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_btn_view_products, "field 'mBtnViewProducts' and method 'onOpenDetail'");
    target.mBtnViewProducts = Utils.castView(view, R.id.m_btn_view_products, "field 'mBtnViewProducts'", TextView.class);
    viewProducts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_btn_delete_sale, "field 'mBtnDeleteSale' and method 'onDeleteSale'");
    target.mBtnDeleteSale = Utils.castView(view, R.id.m_btn_delete_sale, "field 'mBtnDeleteSale'", TextView.class);
    viewDeleteSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteSale();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_text_pay, "field 'mTextPay' and method 'onOpenAmortization'");
    target.mTextPay = Utils.castView(view, R.id.m_text_pay, "field 'mTextPay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenAmortization();
      }
    });
    target.mTextAmount = Utils.findRequiredViewAsType(source, R.id.m_text_amount, "field 'mTextAmount'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.m_text_comment, "field 'mTextComment'", TextView.class);
    target.mTextStatePayment = Utils.findRequiredViewAsType(source, R.id.m_text_state_payment, "field 'mTextStatePayment'", TextView.class);
    target.mTextStateSales = Utils.findRequiredViewAsType(source, R.id.m_text_state_sales, "field 'mTextStateSales'", TextView.class);
    target.mTextPayment = Utils.findRequiredViewAsType(source, R.id.m_text_payment, "field 'mTextPayment'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.m_text_date, "field 'mTextDate'", TextView.class);
    // The due-amount field is found under id textView87, an id that does not match the field's
    // name.
    target.mTextDue = Utils.findRequiredViewAsType(source, R.id.textView87, "field 'mTextDue'", TextView.class);
    target.mTextDocuments = Utils.findRequiredViewAsType(source, R.id.m_text_documents, "field 'mTextDocuments'", TextView.class);
    target.mImgStateSales = Utils.findRequiredViewAsType(source, R.id.m_img_state_sales, "field 'mImgStateSales'", ImageView.class);
    // Unlike the other four clickable views, this one is cast to ImageView.
    view = Utils.findRequiredView(source, R.id.mBtnConversion, "field 'mBtnConversion' and method 'onConversionQuotation'");
    target.mBtnConversion = Utils.castView(view, R.id.mBtnConversion, "field 'mBtnConversion'", ImageView.class);
    viewConversion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConversionQuotation();
      }
    });
    target.iviDispatchState = Utils.findRequiredViewAsType(source, R.id.iviDispatchState, "field 'iviDispatchState'", ImageView.class);
    target.iviPaymentState = Utils.findRequiredViewAsType(source, R.id.iviPaymentState, "field 'iviPaymentState'", ImageView.class);
    target.mImgStatePayment = Utils.findRequiredViewAsType(source, R.id.m_img_state_payment, "field 'mImgStatePayment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so its fields can still be
    // nulled after this.target becomes null.
    SaleAdapter.ViewHolder target = this.target;
    // A second unbind call stops here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSaleCancel = null;
    target.constraintLayoutInformation = null;
    target.tviName = null;
    target.tviSaleType = null;
    target.tviQuantity = null;
    target.tviTipoVenta = null;
    target.tviCustomer = null;
    target.mBtnSendEmail = null;
    target.mBtnViewProducts = null;
    target.mBtnDeleteSale = null;
    target.mTextPay = null;
    target.mTextAmount = null;
    target.mTextComment = null;
    target.mTextStatePayment = null;
    target.mTextStateSales = null;
    target.mTextPayment = null;
    target.mTextDate = null;
    target.mTextDue = null;
    target.mTextDocuments = null;
    target.mImgStateSales = null;
    target.mBtnConversion = null;
    target.iviDispatchState = null;
    target.iviPaymentState = null;
    target.mImgStatePayment = null;

    // Removing the listeners matters because each anonymous listener captures target, and would
    // otherwise keep the holder reachable from its view.
    viewSendEmail.setOnClickListener(null);
    viewSendEmail = null;
    viewProducts.setOnClickListener(null);
    viewProducts = null;
    viewDeleteSale.setOnClickListener(null);
    viewDeleteSale = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewConversion.setOnClickListener(null);
    viewConversion = null;
  }
}
