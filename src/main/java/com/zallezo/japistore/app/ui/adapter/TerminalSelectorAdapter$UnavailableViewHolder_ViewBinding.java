/*
 * Looks up the four TextViews of an unavailable-terminal row (name, date, seller and local) in the
 * source view and stores them on the UnavailableViewHolder; unbind nulls the same four fields.
 * Each lookup is required, so a layout missing any of these ids fails at construction with the
 * quoted field name in the error. The row has no click handlers, so nothing else needs detaching.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TerminalSelectorAdapter$UnavailableViewHolder_ViewBinding implements Unbinder {
  private TerminalSelectorAdapter.UnavailableViewHolder target;

  @UiThread
  public TerminalSelectorAdapter$UnavailableViewHolder_ViewBinding(TerminalSelectorAdapter.UnavailableViewHolder target,
      View source) {
    this.target = target;

    target.terminalName = Utils.findRequiredViewAsType(source, R.id.terminal_name, "field 'terminalName'", TextView.class);
    target.terminalDate = Utils.findRequiredViewAsType(source, R.id.terminal_date, "field 'terminalDate'", TextView.class);
    target.sellerName = Utils.findRequiredViewAsType(source, R.id.seller_name, "field 'sellerName'", TextView.class);
    target.localName = Utils.findRequiredViewAsType(source, R.id.local_name, "field 'localName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerminalSelectorAdapter.UnavailableViewHolder target = this.target;
    // A null target means unbind already ran; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.terminalName = null;
    target.terminalDate = null;
    target.sellerName = null;
    target.localName = null;
  }
}
