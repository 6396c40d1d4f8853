/*
 * Fills RequirementFragment's view fields from its inflated layout and clears them on unbind. The
 * constructor looks up eight views by ID and casts the refresh layout, the list and the search box
 * to their types. unbind throws if the bindings were already released, and otherwise nulls the
 * same eight fields.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class RequirementFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the repeat-call check tests for that null.
   */
  private RequirementFragment target;

  @UiThread
  public RequirementFragment_ViewBinding(RequirementFragment target, View source) {
    this.target = target;

    // A missing ID throws at once, with the quoted field description in the message, so later code
    // never finds a null field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.rviRequirement = Utils.findRequiredViewAsType(source, R.id.rviRequirement, "field 'rviRequirement'", RecyclerView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.imgOpenDrawer = Utils.findRequiredView(source, R.id.imgOpenDrawer, "field 'imgOpenDrawer'");
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgSearch = Utils.findRequiredView(source, R.id.mImgSearch, "field 'mImgSearch'");
    target.mImgClear = Utils.findRequiredView(source, R.id.mImgClear, "field 'mImgClear'");
    target.viewFilter = Utils.findRequiredView(source, R.id.viewFilter, "field 'viewFilter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RequirementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rviRequirement = null;
    target.viewMessage = null;
    target.imgOpenDrawer = null;
    target.mEteSearch = null;
    target.mImgSearch = null;
    target.mImgClear = null;
    target.viewFilter = null;
  }
}
