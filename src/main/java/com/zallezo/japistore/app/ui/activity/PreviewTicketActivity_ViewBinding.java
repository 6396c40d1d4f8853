/*
 * Wires the preview screen's spinner and text view to its layout and connects the back view's
 * clicks to backActivity. The back view is kept in a field so that unbind can remove its listener,
 * along with nulling the two bound fields.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class PreviewTicketActivity_ViewBinding implements Unbinder {
  private PreviewTicketActivity target;

  private View backView;

  @UiThread
  public PreviewTicketActivity_ViewBinding(final PreviewTicketActivity target, View source) {
    this.target = target;

    View view;
    target.spiWidthPaper = Utils.findRequiredViewAsType(source, R.id.spiWidthPaper, "field 'spiWidthPaper'", Spinner.class);
    target.textPreviewTicket = Utils.findRequiredViewAsType(source, R.id.textPreviewTicket, "field 'textPreviewTicket'", TextView.class);
    // The back view is required even though no field holds it; the lookup throws if it is missing.
    view = Utils.findRequiredView(source, R.id.viewBack, "method 'backActivity'");
    backView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spiWidthPaper = null;
    target.textPreviewTicket = null;

    // Removing the listener stops a later click from calling back into an activity that has been
    // unbound.
    backView.setOnClickListener(null);
    backView = null;
  }
}
