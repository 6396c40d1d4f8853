/*
 * Wires a rejected-product row holder to its row layout. The constructor looks up the code text,
 * the rejected total text and the reason field by id inside the row view, casts each to its widget
 * type and stores it in the holder. unbind later nulls those fields, so the holder no longer keeps
 * the views.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class NotificationObservationsActivity$RejectedAdapter$RejectedHolder_ViewBinding implements Unbinder {
  private NotificationObservationsActivity.RejectedAdapter.RejectedHolder target;

  @UiThread
  public NotificationObservationsActivity$RejectedAdapter$RejectedHolder_ViewBinding(NotificationObservationsActivity.RejectedAdapter.RejectedHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent or the view has another type, so a
    // layout mismatch fails here rather than on first use of the field.
    target.tviCode = Utils.findRequiredViewAsType(source, R.id.tviCode, "field 'tviCode'", TextView.class);
    target.tviTotalRejected = Utils.findRequiredViewAsType(source, R.id.tviTotalRejected, "field 'tviTotalRejected'", TextView.class);
    target.eteReason = Utils.findRequiredViewAsType(source, R.id.eteReason, "field 'eteReason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationObservationsActivity.RejectedAdapter.RejectedHolder target = this.target;
    // The first unbind clears target, so a second call reaches this check and throws; unbinding
    // can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviCode = null;
    target.tviTotalRejected = null;
    target.eteReason = null;
  }
}
