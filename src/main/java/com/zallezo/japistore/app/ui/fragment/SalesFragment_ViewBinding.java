/*
 * Binds SalesFragment's views by ID and wires two of them, the calendar icon and the create-sales
 * button, to fragment methods through debounced click listeners. The constructor fills each field
 * from the source view and stores the two clickable views so that unbind can detach their
 * listeners. unbind nulls every field first, then removes those listeners, and refuses a second
 * call because the target has already been cleared.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SalesFragment_ViewBinding implements Unbinder {
  private SalesFragment target;

  /**
   * Kept only so unbind can remove the listener set on the calendar icon; fabClickView plays the
   * same role for the floating button.
   */
  private View calendarClickView;

  private View fabClickView;

  @UiThread
  public SalesFragment_ViewBinding(SalesFragment target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler: the view is found once, cast
    // into its field and given the listener.
    View view;
    target.rviSales = Utils.findRequiredViewAsType(source, R.id.rviSales, "field 'rviSales'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.imgOpenDrawer = Utils.findRequiredViewAsType(source, R.id.imgOpenDrawer, "field 'imgOpenDrawer'", ImageView.class);
    target.tviTotal = Utils.findRequiredViewAsType(source, R.id.tviTotal, "field 'tviTotal'", TextView.class);
    target.tviSizeProduct = Utils.findRequiredViewAsType(source, R.id.tviSizeProduct, "field 'tviSizeProduct'", TextView.class);
    target.tviDate = Utils.findRequiredViewAsType(source, R.id.tviDate, "field 'tviDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCalendar, "field 'imgCalendar' and method 'handleCalendar'");
    target.imgCalendar = Utils.castView(view, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    calendarClickView = view;
    // Debounced, so taps that arrive in quick succession produce one handleCalendar call instead
    // of several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCalendar();
      }
    });
    target.mViewCalendar = Utils.findRequiredView(source, R.id.mViewCalendar, "field 'mViewCalendar'");
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", ImageView.class);
    target.claNoSales = Utils.findRequiredViewAsType(source, R.id.claNoSales, "field 'claNoSales'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fabCreateSales, "field 'fabCreateSales' and method 'handleCreateSales'");
    target.fabCreateSales = Utils.castView(view, R.id.fabCreateSales, "field 'fabCreateSales'", FloatingActionButton.class);
    fabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCreateSales();
      }
    });
    // Some fields use IDs with other names: snackBarView is the view with ID constraintLayout,
    // headerAmount is linearLayout43 and btnPrint is printer_button. A layout change must
    // therefore update these IDs and not the field names.
    target.snackBarView = Utils.findRequiredView(source, R.id.constraintLayout, "field 'snackBarView'");
    target.syncButton = Utils.findRequiredViewAsType(source, R.id.sync_button, "field 'syncButton'", ImageButton.class);
    target.backupButton = Utils.findRequiredViewAsType(source, R.id.backup_button, "field 'backupButton'", ImageButton.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.m_btn_search, "field 'mBtnSearch'", ImageView.class);
    target.headerAmount = Utils.findRequiredView(source, R.id.linearLayout43, "field 'headerAmount'");
    target.m_ete_search_sales = Utils.findRequiredViewAsType(source, R.id.m_ete_search_sales, "field 'm_ete_search_sales'", EditText.class);
    target.btnPrint = Utils.findRequiredView(source, R.id.printer_button, "field 'btnPrint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesFragment target = this.target;
    // A second unbind finds target null and throws without touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rviSales = null;
    target.swipeRefresh = null;
    target.imgOpenDrawer = null;
    target.tviTotal = null;
    target.tviSizeProduct = null;
    target.tviDate = null;
    target.imgCalendar = null;
    target.mViewCalendar = null;
    target.imgFilter = null;
    target.claNoSales = null;
    target.fabCreateSales = null;
    target.snackBarView = null;
    target.syncButton = null;
    target.backupButton = null;
    target.mBtnSearch = null;
    target.headerAmount = null;
    target.m_ete_search_sales = null;
    target.btnPrint = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment. Both
    // stored views are always set because the constructor assigns them.
    calendarClickView.setOnClickListener(null);
    calendarClickView = null;
    fabClickView.setOnClickListener(null);
    fabClickView = null;
  }
}
