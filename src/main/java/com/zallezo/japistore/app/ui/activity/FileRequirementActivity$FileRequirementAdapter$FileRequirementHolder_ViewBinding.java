/*
 * Finds the row's name text, creation-date text and download view in the inflated row view and
 * assigns them to the holder's fields. unbind() sets those fields back to null. Each required-view
 * lookup fails with an exception naming the field when its id is missing or, for the text fields,
 * when the view is of the wrong type.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class FileRequirementActivity$FileRequirementAdapter$FileRequirementHolder_ViewBinding implements Unbinder {
  private FileRequirementActivity.FileRequirementAdapter.FileRequirementHolder target;

  @UiThread
  public FileRequirementActivity$FileRequirementAdapter$FileRequirementHolder_ViewBinding(FileRequirementActivity.FileRequirementAdapter.FileRequirementHolder target,
      View source) {
    this.target = target;

    target.textFileName = Utils.findRequiredViewAsType(source, R.id.textFileName, "field 'textFileName'", TextView.class);
    target.textFileCreation = Utils.findRequiredViewAsType(source, R.id.textFileCreation, "field 'textFileCreation'", TextView.class);
    target.btnDownload = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileRequirementActivity.FileRequirementAdapter.FileRequirementHolder target = this.target;
    // unbind() works only once, because target is nulled right after this check and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textFileName = null;
    target.textFileCreation = null;
    target.btnDownload = null;
  }
}
