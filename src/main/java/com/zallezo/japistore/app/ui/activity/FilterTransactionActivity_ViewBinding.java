/*
 * Connects FilterTransactionActivity's containers and loading view by id and wires the back and
 * filter buttons to handleBack and handleFilter through debouncing click listeners. unbind clears
 * those fields and listeners and throws if called twice.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class FilterTransactionActivity_ViewBinding implements Unbinder {
    private FilterTransactionActivity target;

    /**
     * Kept so unbind can remove the click listeners from these two buttons.
     */
    private View backButton;
    private View filterButton;

    @UiThread
    public FilterTransactionActivity_ViewBinding(final FilterTransactionActivity target, View source) {
        this.target = target;

        View view;
        target.containerModule = Utils.findRequiredViewAsType(source, R.id.containerModule, "field 'containerModule'", LinearLayout.class);
        target.containerTypePayment = Utils.findRequiredViewAsType(source, R.id.containerTypePayment, "field 'containerTypePayment'", LinearLayout.class);
        target.viewLoading = Utils.findRequiredView(source, R.id.rlayLoading, "field 'viewLoading'");
        view = Utils.findRequiredView(source, R.id.mBtnBack, "method 'handleBack'");
        backButton = view;
        // Debouncing drops a second click that arrives before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.mBtnFilter, "method 'handleFilter'");
        filterButton = view;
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
        FilterTransactionActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerModule = null;
        target.containerTypePayment = null;
        target.viewLoading = null;

        backButton.setOnClickListener(null);
        backButton = null;
        filterButton.setOnClickListener(null);
        filterButton = null;
    }
}
