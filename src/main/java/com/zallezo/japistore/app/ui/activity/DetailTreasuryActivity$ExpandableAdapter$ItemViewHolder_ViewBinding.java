/*
 * Looks up the two column text views and the comment view of an expanded treasury detail row,
 * stores them in the ItemViewHolder fields, and clears them on unbind. Binding must come before
 * any row data is bound, and a second unbind throws because the target is already cleared.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class DetailTreasuryActivity$ExpandableAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DetailTreasuryActivity.ExpandableAdapter.ItemViewHolder target;

  @UiThread
  public DetailTreasuryActivity$ExpandableAdapter$ItemViewHolder_ViewBinding(
      DetailTreasuryActivity.ExpandableAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.textColumn01 = Utils.findRequiredViewAsType(source, R.id.textColumn01, "field 'textColumn01'", TextView.class);
    target.textColumn02 = Utils.findRequiredViewAsType(source, R.id.textColumn02, "field 'textColumn02'", TextView.class);
    target.tviComment = Utils.findRequiredViewAsType(source, R.id.tviComment, "field 'tviComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTreasuryActivity.ExpandableAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding keeps no reference to
    // the holder afterwards.
    this.target = null;

    target.textColumn01 = null;
    target.textColumn02 = null;
    target.tviComment = null;
  }
}
