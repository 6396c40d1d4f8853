/*
 * Connects the activity's fields to the views in its content layout: the constructor finds each
 * required view by id, casting where a field needs a concrete type, and unbind() clears them. The
 * constructor must run after the layout has been set, because the lookups search inside the given
 * source view.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FileRequirementActivity_ViewBinding implements Unbinder {
  private FileRequirementActivity target;

  @UiThread
  public FileRequirementActivity_ViewBinding(FileRequirementActivity target, View source) {
    this.target = target;

    // backView is filled from the imgOpenDrawer id, so the field name and the layout id differ.
    target.backView = Utils.findRequiredView(source, R.id.imgOpenDrawer, "field 'backView'");
    target.rviFile = Utils.findRequiredViewAsType(source, R.id.rviFile, "field 'rviFile'", RecyclerView.class);
    target.viewMessage = Utils.findRequiredView(source, R.id.viewMessage, "field 'viewMessage'");
    target.btmCreateFile = Utils.findRequiredViewAsType(source, R.id.fabCreateFile, "field 'btmCreateFile'", FloatingActionButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEteSearch = Utils.findRequiredViewAsType(source, R.id.mEteSearch, "field 'mEteSearch'", EditText.class);
    target.mImgSearch = Utils.findRequiredView(source, R.id.mImgSearch, "field 'mImgSearch'");
    target.mImgClear = Utils.findRequiredView(source, R.id.mImgClear, "field 'mImgClear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileRequirementActivity target = this.target;
    // A second unbind() call throws, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.rviFile = null;
    target.viewMessage = null;
    target.btmCreateFile = null;
    target.mRefreshLayout = null;
    target.mEteSearch = null;
    target.mImgSearch = null;
    target.mImgClear = null;
  }
}
