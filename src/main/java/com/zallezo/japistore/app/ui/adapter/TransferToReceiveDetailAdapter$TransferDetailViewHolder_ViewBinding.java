/*
 * Connects the nine row views used by TransferToReceiveDetailAdapter's view holder to its fields,
 * and releases them afterwards. Each required view is found by id under the row's root, and the
 * text and edit views are cast to their types. unbind nulls every field after clearing its own
 * reference, so it works only once.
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

public class TransferToReceiveDetailAdapter$TransferDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, and that null is what rejects a repeated
   * call.
   */
  private TransferToReceiveDetailAdapter.TransferDetailViewHolder target;

  @UiThread
  public TransferToReceiveDetailAdapter$TransferDetailViewHolder_ViewBinding(
      TransferToReceiveDetailAdapter.TransferDetailViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in ButterKnife's error when the id is absent from the layout
    // or the view has another type.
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
    TransferToReceiveDetailAdapter.TransferDetailViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this first makes any later unbind call throw instead of clearing the fields twice.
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
