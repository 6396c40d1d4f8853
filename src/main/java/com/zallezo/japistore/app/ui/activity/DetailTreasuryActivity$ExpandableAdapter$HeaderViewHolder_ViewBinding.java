/*
 * Looks up the four text views of a treasury header row in the given row view and stores them in
 * the matching HeaderViewHolder fields, then nulls those fields on unbind. The constructor must
 * finish before the holder writes any header text, and unbind can run only once per binding.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class DetailTreasuryActivity$ExpandableAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DetailTreasuryActivity.ExpandableAdapter.HeaderViewHolder target;

  @UiThread
  public DetailTreasuryActivity$ExpandableAdapter$HeaderViewHolder_ViewBinding(
      DetailTreasuryActivity.ExpandableAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, raises an exception whose
    // message names the field given here.
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
    target.textOrigin = Utils.findRequiredViewAsType(source, R.id.textOrigin, "field 'textOrigin'", TextView.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.textType, "field 'textType'", TextView.class);
    target.textImport = Utils.findRequiredViewAsType(source, R.id.textImport, "field 'textImport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTreasuryActivity.ExpandableAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.textOrigin = null;
    target.textType = null;
    target.textImport = null;
  }
}
