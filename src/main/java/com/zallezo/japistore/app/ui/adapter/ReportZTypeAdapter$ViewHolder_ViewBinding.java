/*
 * Binds a ReportZTypeAdapter.ViewHolder's view fields to the child views of one inflated row, and
 * later releases them. The constructor looks up each required child by id inside the given source
 * view and assigns it to its field. If a view is missing or has the wrong type, the lookup fails
 * with an error that names the field. unbind clears the same fields again.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ReportZTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportZTypeAdapter.ViewHolder target;

  @UiThread
  public ReportZTypeAdapter$ViewHolder_ViewBinding(ReportZTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.report_z_type_title, "field 'title'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.report_z_type_amount, "field 'amount'", TextView.class);
    target.colorView = Utils.findRequiredView(source, R.id.report_z_type_color_view, "field 'colorView'");
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.report_z_type_arrow, "field 'arrowView'", ImageView.class);
    target.percentage = Utils.findRequiredViewAsType(source, R.id.report_z_type_percentage, "field 'percentage'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.report_z_type_extra, "field 'container'");
    target.borderExtra = Utils.findRequiredViewAsType(source, R.id.report_z_type_border_extra, "field 'borderExtra'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportZTypeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.title = null;
    target.amount = null;
    target.colorView = null;
    target.arrowView = null;
    target.percentage = null;
    target.container = null;
    target.borderExtra = null;
  }
}
