/*
 * Connects InventoryFatherActivity to its layout with ButterKnife. The constructor looks up each
 * of the twelve form controls by id inside the source view and assigns it to the matching activity
 * field, and unbind sets all of them back to null. The activity binds right after setContentView
 * because setupViews attaches listeners to these fields and would fail if they were still unset.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class InventoryFatherActivity_ViewBinding implements Unbinder {
  private InventoryFatherActivity target;

  @UiThread
  public InventoryFatherActivity_ViewBinding(InventoryFatherActivity target, View source) {
    // The target is kept only so unbind can clear its fields later.
    this.target = target;

    // Controls used only for clicks are fetched as plain View. The others are checked against
    // their declared type, so a layout element of another class fails here rather than at first
    // use.
    target.iviBack = Utils.findRequiredView(source, R.id.iviBack, "field 'iviBack'");
    target.eteInventoryName = Utils.findRequiredViewAsType(source, R.id.eteInventoryName, "field 'eteInventoryName'", 
        EditText.class);
    target.tviInitCalendar = Utils.findRequiredViewAsType(source, R.id.tviInitCalendar, "field 'tviInitCalendar'", 
        TextView.class);
    target.iviInitCalendar = Utils.findRequiredView(source, R.id.iviInitCalendar, "field 'iviInitCalendar'");
    target.tviEndCalendar = Utils.findRequiredViewAsType(source, R.id.tviEndCalendar, "field 'tviEndCalendar'", 
        TextView.class);
    target.iviEndCalendar = Utils.findRequiredView(source, R.id.iviEndCalendar, "field 'iviEndCalendar'");
    target.spinnerTypeInventory = Utils.findRequiredViewAsType(source, R.id.spinnerTypeInventory, "field 'spinnerTypeInventory'", 
        Spinner.class);
    target.spinnerWarehouse = Utils.findRequiredViewAsType(source, R.id.spinnerWarehouse, "field 'spinnerWarehouse'", 
        Spinner.class);
    target.rviInventors = Utils.findRequiredViewAsType(source, R.id.rviInventors, "field 'rviInventors'", 
        RecyclerView.class);
    target.iviSelectInventors = Utils.findRequiredView(source, R.id.iviSelectInventors, "field 'iviSelectInventors'");
    target.btnSaveInventors = Utils.findRequiredView(source, R.id.btnSaveInventors, "field 'btnSaveInventors'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", 
        ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFatherActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iviBack = null;
    target.eteInventoryName = null;
    target.tviInitCalendar = null;
    target.iviInitCalendar = null;
    target.tviEndCalendar = null;
    target.iviEndCalendar = null;
    target.spinnerTypeInventory = null;
    target.spinnerWarehouse = null;
    target.rviInventors = null;
    target.iviSelectInventors = null;
    target.btnSaveInventors = null;
    target.progressBar = null;
  }
}
