/*
 * Wires the transfers activity to its layout. The constructor looks up four views into the
 * activity's fields and puts debounced click listeners on three more views, which call the
 * activity's back, empty and transfers handlers. unbind reverses this by clearing the fields and
 * removing the listeners. It may run only once after construction.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class TransfersActivity_ViewBinding implements Unbinder {
    private TransfersActivity target;

    /**
     * The clicked views are kept here so unbind can remove their listeners, since the activity has
     * no fields for them.
     */
    private View viewBack;

    private View btnEmptyCart;

    private View btnTransfers;

    @UiThread
    public TransfersActivity_ViewBinding(final TransfersActivity target, View source) {
        this.target = target;

        // Each required lookup throws when source lacks the id, and the description string names
        // the field in that error. The view is also cast to the given type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.m_create_client, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.spinnerWarehouse = Utils.findRequiredViewAsType(source, R.id.spinnerWarehouse, "field 'spinnerWarehouse'", Spinner.class);
        target.rviProductsTransfers = Utils.findRequiredViewAsType(source, R.id.rviProductsTransfers, "field 'rviProductsTransfers'", RecyclerView.class);
        target.textCountProduct = Utils.findRequiredViewAsType(source, R.id.textCountProduct, "field 'textCountProduct'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.viewBack, "method 'handleBack'");
        viewBack = view;
        // The debouncing listener ignores clicks that arrive before the main thread has moved past
        // the click it already handled, so a fast double tap runs handleBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEmptyCart, "method 'handleEmpty'");
        btnEmptyCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleEmpty();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTransfers, "method 'handleTransfers'");
        btnTransfers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleTransfers();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws rather than passing
        // silently.
        TransfersActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshLayout = null;
        target.spinnerWarehouse = null;
        target.rviProductsTransfers = null;
        target.textCountProduct = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // keep the activity reachable through target.
        viewBack.setOnClickListener(null);
        viewBack = null;
        btnEmptyCart.setOnClickListener(null);
        btnEmptyCart = null;
        btnTransfers.setOnClickListener(null);
        btnTransfers = null;
    }
}
