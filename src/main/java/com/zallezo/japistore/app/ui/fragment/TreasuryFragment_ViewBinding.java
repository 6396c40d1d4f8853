/*
 * Wires a TreasuryFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's package-visible fields, and attaches debounced click listeners
 * that forward to the fragment's handler methods. Seven clickable views are also kept in this
 * object's own fields so that unbind can later detach their listeners. Construction needs the
 * layout to already exist and runs on the UI thread. After unbind the fragment's view fields are
 * null, and a second unbind throws.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.zallezo.japistore.R;

public class TreasuryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private TreasuryFragment target;

  /**
   * These view fields are kept only so unbind can remove the click listeners; the matching
   * fragment fields are nulled separately.
   */
  private View mBtnBankView;

  private View mBtnBoxView;

  private View mBtnPrinterView;

  private View mBtnCloseBoxView;

  private View mBtnMenuView;

  private View btnCreateExpenseView;

  private View btnCreateIncomeView;

  @UiThread
  public TreasuryFragment_ViewBinding(final TreasuryFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView throws IllegalStateException naming the quoted field when the id is
    // absent from source, so a layout lacking any of these ids fails here rather than later with a
    // null field.
    target.containerSpnCurrency = Utils.findRequiredView(source, R.id.containerSpnCurrency, "field 'containerSpnCurrency'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.mBtnBank, "field 'mBtnBank' and method 'handleOptionBank'");
    // castView checks that the found view is a Button and throws with the given description if it
    // is not.
    target.mBtnBank = Utils.castView(view, R.id.mBtnBank, "field 'mBtnBank'", Button.class);
    mBtnBankView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double tap reaches handleOptionBank once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOptionBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnBox, "field 'mBtnBox' and method 'handleOptionBox'");
    target.mBtnBox = Utils.castView(view, R.id.mBtnBox, "field 'mBtnBox'", Button.class);
    mBtnBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOptionBox();
      }
    });
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.mSpCurrency = Utils.findRequiredViewAsType(source, R.id.mSpCurrency, "field 'mSpCurrency'", Spinner.class);
    target.textAmountTotal = Utils.findRequiredViewAsType(source, R.id.textAmountTotal, "field 'textAmountTotal'", TextView.class);
    target.rviListSummary = Utils.findRequiredViewAsType(source, R.id.rviListSummary, "field 'rviListSummary'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.constraintBankAccount = Utils.findRequiredView(source, R.id.constraintBankAccount, "field 'constraintBankAccount'");
    target.mSpBankAccount = Utils.findRequiredViewAsType(source, R.id.mSpBankAccount, "field 'mSpBankAccount'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.mBtnPrinter, "field 'mBtnPrinter' and method 'handlePrinter'");
    // Assigned without a cast, so any view type with this id is accepted.
    target.mBtnPrinter = view;
    mBtnPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePrinter();
      }
    });
    // The field name differs from the id: viewBottom comes from R.id.relativeLayout2.
    target.viewBottom = Utils.findRequiredView(source, R.id.relativeLayout2, "field 'viewBottom'");
    // This binding attaches no listener to mBtnHistoryCash.
    target.mBtnHistoryCash = Utils.findRequiredView(source, R.id.mBtnHistoryCash, "field 'mBtnHistoryCash'");
    view = Utils.findRequiredView(source, R.id.mBtnCloseBox, "field 'mBtnCloseBox' and method 'handleCloseBox'");
    target.mBtnCloseBox = view;
    mBtnCloseBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCloseBox();
      }
    });
    target.mTextLastCash = Utils.findRequiredViewAsType(source, R.id.mTextLastCash, "field 'mTextLastCash'", TextView.class);
    target.mDailySale = Utils.findRequiredViewAsType(source, R.id.mDailySale, "field 'mDailySale'", TextView.class);
    target.mTotalSale = Utils.findRequiredViewAsType(source, R.id.mTotalSale, "field 'mTotalSale'", TextView.class);
    target.mGuideBtwIncome = Utils.findRequiredViewAsType(source, R.id.guide_btw_income, "field 'mGuideBtwIncome'", Guideline.class);
    target.mTextOtherEmployee = Utils.findRequiredViewAsType(source, R.id.mTextOtherEmployee, "field 'mTextOtherEmployee'", TextView.class);
    target.rlaOthersEmployee = Utils.findRequiredView(source, R.id.rla_others_employee, "field 'rlaOthersEmployee'");
    target.viewIncomes = Utils.findRequiredView(source, R.id.viewIncomes, "field 'viewIncomes'");
    target.viewExpenses = Utils.findRequiredView(source, R.id.viewExpenses, "field 'viewExpenses'");
    // mBtnMenu, btnCreateExpense and btnCreateIncome get no fragment field; their views are held
    // only here so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.mBtnMenu, "method 'handleOpenMenu'");
    mBtnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOpenMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreateExpense, "method 'handleCreateExpense'");
    btnCreateExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCreateExpense();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreateIncome, "method 'handleCreateIncome'");
    btnCreateIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCreateIncome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then clearing target first makes a second unbind throw instead of touching
    // already-released state.
    TreasuryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means the fragment no longer references the views of this
    // layout.
    target.containerSpnCurrency = null;
    target.mBtnBank = null;
    target.mBtnBox = null;
    target.pieChart = null;
    target.mSpCurrency = null;
    target.textAmountTotal = null;
    target.rviListSummary = null;
    target.swipeRefresh = null;
    target.constraintBankAccount = null;
    target.mSpBankAccount = null;
    target.mBtnPrinter = null;
    target.viewBottom = null;
    target.mBtnHistoryCash = null;
    target.mBtnCloseBox = null;
    target.mTextLastCash = null;
    target.mDailySale = null;
    target.mTotalSale = null;
    target.mGuideBtwIncome = null;
    target.mTextOtherEmployee = null;
    target.rlaOthersEmployee = null;
    target.viewIncomes = null;
    target.viewExpenses = null;

    // Listeners are cleared before the stored views are dropped, because each anonymous listener
    // captures target and would otherwise keep the fragment reachable from its view.
    mBtnBankView.setOnClickListener(null);
    mBtnBankView = null;
    mBtnBoxView.setOnClickListener(null);
    mBtnBoxView = null;
    mBtnPrinterView.setOnClickListener(null);
    mBtnPrinterView = null;
    mBtnCloseBoxView.setOnClickListener(null);
    mBtnCloseBoxView = null;
    mBtnMenuView.setOnClickListener(null);
    mBtnMenuView = null;
    btnCreateExpenseView.setOnClickListener(null);
    btnCreateExpenseView = null;
    btnCreateIncomeView.setOnClickListener(null);
    btnCreateIncomeView = null;
  }
}
