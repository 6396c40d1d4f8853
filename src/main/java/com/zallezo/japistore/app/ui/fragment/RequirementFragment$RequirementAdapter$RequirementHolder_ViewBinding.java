/*
 * Connects a requirement row's views to the fields of
 * RequirementFragment.RequirementAdapter.RequirementHolder and later releases them. The
 * constructor runs when the holder binds its item view and fills every field by ID from that view.
 * unbind nulls the same fields so the holder stops referencing those views, and it rejects a
 * second call because the target has already been cleared.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class RequirementFragment$RequirementAdapter$RequirementHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is non-null from construction until unbind, which uses null as its
   * already-unbound marker.
   */
  private RequirementFragment.RequirementAdapter.RequirementHolder target;

  @UiThread
  public RequirementFragment$RequirementAdapter$RequirementHolder_ViewBinding(RequirementFragment.RequirementAdapter.RequirementHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the ID is missing from the row
    // layout, and the typed variant also casts the view to the given class.
    target.textReqCode = Utils.findRequiredViewAsType(source, R.id.textReqCode, "field 'textReqCode'", TextView.class);
    target.textReqQuotation = Utils.findRequiredViewAsType(source, R.id.textReqQuotation, "field 'textReqQuotation'", TextView.class);
    target.textReqCreation = Utils.findRequiredViewAsType(source, R.id.textReqCreation, "field 'textReqCreation'", TextView.class);
    target.textReqBusiness = Utils.findRequiredViewAsType(source, R.id.textReqBusiness, "field 'textReqBusiness'", TextView.class);
    target.textReqState = Utils.findRequiredViewAsType(source, R.id.textReqState, "field 'textReqState'", TextView.class);
    target.btnAddQuotation = Utils.findRequiredViewAsType(source, R.id.btnAddQuotation, "field 'btnAddQuotation'", ImageView.class);
    // These two are bound as plain View because the holder only attaches click listeners to them.
    target.btnDetailRequirement = Utils.findRequiredView(source, R.id.btnDetailRequirement, "field 'btnDetailRequirement'");
    target.btnFiles = Utils.findRequiredView(source, R.id.btnFiles, "field 'btnFiles'");
    target.tviObservation = Utils.findRequiredViewAsType(source, R.id.tviObservation, "field 'tviObservation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequirementFragment.RequirementAdapter.RequirementHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textReqCode = null;
    target.textReqQuotation = null;
    target.textReqCreation = null;
    target.textReqBusiness = null;
    target.textReqState = null;
    target.btnAddQuotation = null;
    target.btnDetailRequirement = null;
    target.btnFiles = null;
    target.tviObservation = null;
  }
}
