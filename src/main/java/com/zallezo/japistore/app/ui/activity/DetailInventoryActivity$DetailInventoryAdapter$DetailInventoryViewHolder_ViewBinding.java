/*
 * Binds the four text views of one inventory-detail row to the fields of its view holder, looking
 * each up by id in the row view, and clears those fields again on unbind.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class DetailInventoryActivity$DetailInventoryAdapter$DetailInventoryViewHolder_ViewBinding implements Unbinder {
  private DetailInventoryActivity.DetailInventoryAdapter.DetailInventoryViewHolder target;

  @UiThread
  public DetailInventoryActivity$DetailInventoryAdapter$DetailInventoryViewHolder_ViewBinding(DetailInventoryActivity.DetailInventoryAdapter.DetailInventoryViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row layout and the view to be a TextView; the
    // string names the field in the failure message.
    target.tviName = Utils.findRequiredViewAsType(source, R.id.tviName, "field 'tviName'", TextView.class);
    target.tviBrand = Utils.findRequiredViewAsType(source, R.id.tviBrand, "field 'tviBrand'", TextView.class);
    target.tviStock = Utils.findRequiredViewAsType(source, R.id.tviStock, "field 'tviStock'", TextView.class);
    target.tviCount = Utils.findRequiredViewAsType(source, R.id.tviCount, "field 'tviCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInventoryActivity.DetailInventoryAdapter.DetailInventoryViewHolder target = this.target;
    // Because target is set to null on the first unbind, a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviName = null;
    target.tviBrand = null;
    target.tviStock = null;
    target.tviCount = null;
  }
}
