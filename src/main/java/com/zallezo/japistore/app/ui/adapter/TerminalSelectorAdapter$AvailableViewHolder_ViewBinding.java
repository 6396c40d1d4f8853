/*
 * Wires an AvailableViewHolder to its row view: the constructor finds the terminal name TextView
 * and the select button in the source view, and keeps the button so unbind can later detach its
 * click listener. Button taps reach the holder's onClickSelect. unbind may run once only.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TerminalSelectorAdapter$AvailableViewHolder_ViewBinding implements Unbinder {
  private TerminalSelectorAdapter.AvailableViewHolder target;

  private View selectButtonView;

  @UiThread
  public TerminalSelectorAdapter$AvailableViewHolder_ViewBinding(final TerminalSelectorAdapter.AvailableViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.terminalName = Utils.findRequiredViewAsType(source, R.id.terminal_name, "field 'terminalName'", TextView.class);
    // The button is required; a layout without this id fails here, and the quoted method name
    // appears in the error.
    view = Utils.findRequiredView(source, R.id.terminal_select_button, "method 'onClickSelect'");
    selectButtonView = view;
    // The debouncing listener ignores a quick repeat tap, so a double tap calls onClickSelect
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TerminalSelectorAdapter.AvailableViewHolder target = this.target;
    // target is cleared before the views, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.terminalName = null;

    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
  }
}
