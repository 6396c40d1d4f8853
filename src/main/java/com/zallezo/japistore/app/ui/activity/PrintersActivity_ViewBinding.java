/*
 * Wires the printers screen to its layout by finding the list and the empty-message view by id and
 * assigning them to the activity. It also connects the menu view to backActivity and the create
 * button to addNewPrinter through debouncing listeners. Both clickable views are kept in fields so
 * that unbind can remove their listeners after it nulls the activity's fields.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class PrintersActivity_ViewBinding implements Unbinder {
  private PrintersActivity target;

  private View menuView;

  private View createPrinterView;

  @UiThread
  public PrintersActivity_ViewBinding(final PrintersActivity target, View source) {
    this.target = target;

    View view;
    // The list lookup checks the view's type, while the not-found message is taken as a plain View
    // because the activity only changes its visibility.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rviPrinters, "field 'mRecyclerView'", RecyclerView.class);
    target.mTviNotFoundMessage = Utils.findRequiredView(source, R.id.tviNotFoundMessage, "field 'mTviNotFoundMessage'");
    // The same local variable is reused for both clickable views; each view is saved to its own
    // field before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.viewMenu, "method 'backActivity'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabCreatePrinter, "method 'addNewPrinter'");
    createPrinterView = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled, so two rapid taps should not open two create screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewPrinter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintersActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTviNotFoundMessage = null;

    // Clearing both listeners keeps the menu and create views from calling into the activity after
    // unbinding.
    menuView.setOnClickListener(null);
    menuView = null;
    createPrinterView.setOnClickListener(null);
    createPrinterView = null;
  }
}
