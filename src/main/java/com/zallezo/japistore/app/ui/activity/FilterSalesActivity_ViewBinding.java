/*
 * Connects FilterSalesActivity's annotated fields to views under a root view, looking each one up
 * by id. The required-view lookups fail with an error naming the field when a view is missing or
 * of the wrong type. The back and filter buttons get debouncing click listeners that call
 * handleBackActivity and handleFilter. unbind undoes all of this and can run only once.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class FilterSalesActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here marks the bindings as already cleared.
     */
    private FilterSalesActivity target;

    /**
     * The two button views are kept so unbind can detach their click listeners.
     */
    private View backButton;
    private View filterButton;

    @UiThread
    public FilterSalesActivity_ViewBinding(final FilterSalesActivity target, View source) {
        this.target = target;

        View view;
        target.containerTypeDocument = Utils.findRequiredViewAsType(source, R.id.containerTypeDocument, "field 'containerTypeDocument'", LinearLayout.class);
        target.rlayLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'rlayLoading'");
        target.textHeaderStateSales = Utils.findRequiredViewAsType(source, R.id.textView51, "field 'textHeaderStateSales'", TextView.class);
        target.containerStates = Utils.findRequiredViewAsType(source, R.id.containerStates, "field 'containerStates'", LinearLayout.class);
        target.textHeaderPaymentState = Utils.findRequiredViewAsType(source, R.id.textView53, "field 'textHeaderPaymentState'", TextView.class);
        target.containerPaymentState = Utils.findRequiredViewAsType(source, R.id.containerPaymentState, "field 'containerPaymentState'", LinearLayout.class);
        target.textHeaderCurrency = Utils.findRequiredViewAsType(source, R.id.textView55, "field 'textHeaderCurrency'", TextView.class);
        target.mRdPen = Utils.findRequiredViewAsType(source, R.id.m_rd_pen, "field 'mRdPen'", RadioButton.class);
        target.mRdUsd = Utils.findRequiredViewAsType(source, R.id.m_rd_usd, "field 'mRdUsd'", RadioButton.class);
        target.mRdGroupCurrency = Utils.findRequiredViewAsType(source, R.id.m_rd_group_currency, "field 'mRdGroupCurrency'", RadioGroup.class);
        target.rlaSpinnerEmployees = Utils.findRequiredView(source, R.id.rla_spinner_employee, "field 'rlaSpinnerEmployees'");
        target.mSpinnerEmployees = Utils.findRequiredViewAsType(source, R.id.m_spinner_employees, "field 'mSpinnerEmployees'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.mBtnBack, "method 'handleBackActivity'");
        backButton = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap runs handleBackActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleBackActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.mBtnFilter, "method 'handleFilter'");
        filterButton = view;
        // The same debouncing keeps a double tap from building and setting the filter result
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleFilter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterSalesActivity target = this.target;
        // A second unbind throws instead of silently running on the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerTypeDocument = null;
        target.rlayLoading = null;
        target.textHeaderStateSales = null;
        target.containerStates = null;
        target.textHeaderPaymentState = null;
        target.containerPaymentState = null;
        target.textHeaderCurrency = null;
        target.mRdPen = null;
        target.mRdUsd = null;
        target.mRdGroupCurrency = null;
        target.rlaSpinnerEmployees = null;
        target.mSpinnerEmployees = null;

        backButton.setOnClickListener(null);
        backButton = null;
        filterButton.setOnClickListener(null);
        filterButton = null;
    }
}
