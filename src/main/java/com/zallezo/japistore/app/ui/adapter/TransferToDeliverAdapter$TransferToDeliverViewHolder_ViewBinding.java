/*
 * Fills the TransferToDeliverViewHolder's nine view fields from the transfer row, looking each one
 * up by id and failing with the quoted field name if one is absent. constrainlayout and
 * linearLayout are taken as plain Views; the others are cast to TextView or LinearLayout. No click
 * listeners are set here, because the holder's constructor attaches them after binding. unbind
 * clears every field and throws if it is called twice.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferToDeliverAdapter$TransferToDeliverViewHolder_ViewBinding implements Unbinder {
  private TransferToDeliverAdapter.TransferToDeliverViewHolder target;

  @UiThread
  public TransferToDeliverAdapter$TransferToDeliverViewHolder_ViewBinding(
      TransferToDeliverAdapter.TransferToDeliverViewHolder target, View source) {
    this.target = target;

    target.tviTransferName = Utils.findRequiredViewAsType(source, R.id.tviTransferName, "field 'tviTransferName'", TextView.class);
    target.tviWarehouseDestiny = Utils.findRequiredViewAsType(source, R.id.tviWarehouseDestiny, "field 'tviWarehouseDestiny'", TextView.class);
    target.tviApplicantName = Utils.findRequiredViewAsType(source, R.id.tviApplicantName, "field 'tviApplicantName'", TextView.class);
    target.tviDateHour = Utils.findRequiredViewAsType(source, R.id.tviDateHour, "field 'tviDateHour'", TextView.class);
    // Plain View lookups: the holder only changes visibility and handles clicks on these two.
    target.constrainlayout = Utils.findRequiredView(source, R.id.constrainlayout, "field 'constrainlayout'");
    target.linearLayout = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.llaQuantityByUnit = Utils.findRequiredViewAsType(source, R.id.llaQuantityByUnit, "field 'llaQuantityByUnit'", LinearLayout.class);
    target.tviSeeDetail = Utils.findRequiredViewAsType(source, R.id.tviSeeDetail, "field 'tviSeeDetail'", TextView.class);
    target.tviCancel = Utils.findRequiredViewAsType(source, R.id.tviCancel, "field 'tviCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferToDeliverAdapter.TransferToDeliverViewHolder target = this.target;
    // target is nulled before the fields, so any later unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviTransferName = null;
    target.tviWarehouseDestiny = null;
    target.tviApplicantName = null;
    target.tviDateHour = null;
    target.constrainlayout = null;
    target.linearLayout = null;
    target.llaQuantityByUnit = null;
    target.tviSeeDetail = null;
    target.tviCancel = null;
  }
}
