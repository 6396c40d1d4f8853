/*
 * Wires the observations screen's fields to its layout. The constructor finds the warehouse name,
 * cancel, accept, back, list and loading views by id in the content view and assigns them to the
 * activity. unbind then nulls each one. All the activity's click handling is set up in setupView,
 * so this class attaches no listeners.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class NotificationObservationsActivity_ViewBinding implements Unbinder {
  private NotificationObservationsActivity target;

  @UiThread
  public NotificationObservationsActivity_ViewBinding(NotificationObservationsActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view is not of the requested class.
    target.tviNameWarehouse = Utils.findRequiredViewAsType(source, R.id.tviNameWarehouse, "field 'tviNameWarehouse'", TextView.class);
    target.tviCancel = Utils.findRequiredViewAsType(source, R.id.tviCancel, "field 'tviCancel'", TextView.class);
    target.tviAccept = Utils.findRequiredViewAsType(source, R.id.tviAccept, "field 'tviAccept'", TextView.class);
    // llaBack and rlayLoading are looked up as plain View with no type check, because the activity
    // uses them only for clicks and visibility.
    target.llaBack = Utils.findRequiredView(source, R.id.llaBack, "field 'llaBack'");
    target.rviProductsRejected = Utils.findRequiredViewAsType(source, R.id.rviProductsRejected, "field 'rviProductsRejected'", RecyclerView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationObservationsActivity target = this.target;
    // A repeated unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviNameWarehouse = null;
    target.tviCancel = null;
    target.tviAccept = null;
    target.llaBack = null;
    target.rviProductsRejected = null;
    target.rlayLoading = null;
  }
}
