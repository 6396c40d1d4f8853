/*
 * Binds the detail screen's back button, header text views, product list, loading overlay and
 * empty-state view to the activity's fields by id, and nulls those fields again on unbind.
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

public class DetailInventoryActivity_ViewBinding implements Unbinder {
  private DetailInventoryActivity target;

  @UiThread
  public DetailInventoryActivity_ViewBinding(DetailInventoryActivity target, View source) {
    this.target = target;

    // The back button, loading overlay and message view are looked up as plain views, while the
    // other fields are also checked to be of the declared TextView or RecyclerView type.
    target.iviBack = Utils.findRequiredView(source, R.id.iviBack, "field 'iviBack'");
    target.tviWareHouse = Utils.findRequiredViewAsType(source, R.id.tviWareHouse, "field 'tviWareHouse'", TextView.class);
    target.tviCreationDate = Utils.findRequiredViewAsType(source, R.id.tviCreationDate, "field 'tviCreationDate'", TextView.class);
    target.tviClosedDate = Utils.findRequiredViewAsType(source, R.id.tviClosedDate, "field 'tviClosedDate'", TextView.class);
    target.rlaProducts = Utils.findRequiredViewAsType(source, R.id.rlaProducts, "field 'rlaProducts'", RecyclerView.class);
    target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
    // Any id missing from the layout makes the lookup fail; the quoted field name identifies which
    // one.
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInventoryActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind is detected and throws rather
    // than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iviBack = null;
    target.tviWareHouse = null;
    target.tviCreationDate = null;
    target.tviClosedDate = null;
    target.rlaProducts = null;
    target.rlayLoading = null;
    target.viewMessage = null;
  }
}
