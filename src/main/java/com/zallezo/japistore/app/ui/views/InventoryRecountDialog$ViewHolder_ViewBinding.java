/*
 * Fills the three view fields of a recount row holder from its row view; no click wiring happens
 * here, since the holder sets its own listener. Unbind nulls the fields and throws if it runs
 * twice.
 */
package com.zallezo.japistore.app.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class InventoryRecountDialog$ViewHolder_ViewBinding implements Unbinder {
  private InventoryRecountDialog.ViewHolder target;

  @UiThread
  public InventoryRecountDialog$ViewHolder_ViewBinding(InventoryRecountDialog.ViewHolder target,
      View source) {
    this.target = target;

    // No type cast, because the field is declared as View, so any view type is accepted for this
    // id.
    target.recountButton = Utils.findRequiredView(source, R.id.recount_button, "field 'recountButton'");
    target.recountCommentary = Utils.findRequiredViewAsType(source, R.id.recount_comment, "field 'recountCommentary'", TextView.class);
    target.recountDescription = Utils.findRequiredViewAsType(source, R.id.recount_description, "field 'recountDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryRecountDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recountButton = null;
    target.recountCommentary = null;
    target.recountDescription = null;
  }
}
