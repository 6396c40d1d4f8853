/*
 * Connects CodeReadActivity's three switch fields to their layout views and sends taps on the back
 * view and the save button to onBackActivity and saveConfigCodeRead. unbind nulls the fields and
 * removes both listeners, and it may run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class CodeReadActivity_ViewBinding implements Unbinder {
  private CodeReadActivity target;

  /**
   * The back and save views are stored only so unbind can detach their listeners; the activity has
   * no fields for them.
   */
  private View viewBack;

  private View viewSaveConfig;

  @UiThread
  public CodeReadActivity_ViewBinding(final CodeReadActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the view is missing or is not a SwitchCompat.
    target.mSwCodeMain = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwCodeMain'", SwitchCompat.class);
    target.mSwCodeAlternative = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'mSwCodeAlternative'", SwitchCompat.class);
    target.mSwCodeBar = Utils.findRequiredViewAsType(source, R.id.switch3, "field 'mSwCodeBar'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.viewBack, "method 'onBackActivity'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_btn_save_config, "method 'saveConfigCodeRead'");
    viewSaveConfig = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap on save stores the
    // session once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveConfigCodeRead();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeReadActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwCodeMain = null;
    target.mSwCodeAlternative = null;
    target.mSwCodeBar = null;

    // The listeners capture target, so they are removed to release the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSaveConfig.setOnClickListener(null);
    viewSaveConfig = null;
  }
}
