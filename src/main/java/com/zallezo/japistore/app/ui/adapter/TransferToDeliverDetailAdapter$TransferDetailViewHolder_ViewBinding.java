/*
 * Wires nine views of a transfer-detail row into the fields of TransferToDeliverDetailAdapter's
 * view holder, and later releases them. The constructor looks up each view by id under the row's
 * root view and casts the text and edit views to their types. unbind drops the references, and a
 * binding can be unbound only once.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransferToDeliverDetailAdapter$TransferDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the view holder whose fields were filled; unbind sets it to null, and that null is how a
   * second call is detected.
   */
  private TransferToDeliverDetailAdapter.TransferDetailViewHolder target;

  @UiThread
  public TransferToDeliverDetailAdapter$TransferDetailViewHolder_ViewBinding(
      TransferToDeliverDetailAdapter.TransferDetailViewHolder target, View source) {
    this.target = target;

    // ButterKnife puts the quoted field name in its error when the id is missing from the inflated
    // layout or the view has another type.
    target.tviProductCode = Utils.findRequiredViewAsType(source, R.id.tviProductCode, "field 'tviProductCode'", TextView.class);
    target.tviProductName = Utils.findRequiredViewAsType(source, R.id.tviProductName, "field 'tviProductName'", TextView.class);
    target.tviSendQuantity = Utils.findRequiredViewAsType(source, R.id.tviSendQuantity, "field 'tviSendQuantity'", TextView.class);
    target.eteQuantity = Utils.findRequiredViewAsType(source, R.id.eteQuantity, "field 'eteQuantity'", EditText.class);
    target.tviSendQuantityAlready = Utils.findRequiredViewAsType(source, R.id.tviSendQuantityAlready, "field 'tviSendQuantityAlready'", TextView.class);
    target.tviOriginDestinyQuantity = Utils.findRequiredViewAsType(source, R.id.tviOriginDestinyQuantity, "field 'tviOriginDestinyQuantity'", TextView.class);
    target.llaObservation = Utils.findRequiredView(source, R.id.llaObservation, "field 'llaObservation'");
    target.smContentView = Utils.findRequiredView(source, R.id.smContentView, "field 'smContentView'");
    target.smMenuViewRight = Utils.findRequiredView(source, R.id.smMenuViewRight, "field 'smMenuViewRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferToDeliverDetailAdapter.TransferDetailViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind call reaches the exception above instead of
    // clearing them again.
    this.target = null;

    target.tviProductCode = null;
    target.tviProductName = null;
    target.tviSendQuantity = null;
    target.eteQuantity = null;
    target.tviSendQuantityAlready = null;
    target.tviOriginDestinyQuantity = null;
    target.llaObservation = null;
    target.smContentView = null;
    target.smMenuViewRight = null;
  }
}
