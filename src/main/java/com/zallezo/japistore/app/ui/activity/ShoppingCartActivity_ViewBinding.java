/*
 * Connects ShoppingCartActivity's view fields to the inflated layout and wires two click handlers,
 * for the calendar image and the change-price button, through debounced listeners. The constructor
 * looks up each required view by id and assigns it into the target. unbind nulls those fields,
 * detaches the listeners and works once, throwing on a second call.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private ShoppingCartActivity target;

    /**
     * Kept so unbind can detach the click listeners from these views.
     */
    private View imgCalendarView;
    private View changePriceView;

    @UiThread
    public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is missing from the
        // layout or the view has a different type.
        target.btnEmptyCart = Utils.findRequiredViewAsType(view, R.id.btnEmptyCart, "field 'btnEmptyCart'", Button.class);
        target.btnNextFlow = Utils.findRequiredViewAsType(view, R.id.btnNextFlow, "field 'btnNextFlow'", Button.class);
        target.llaBack = Utils.findRequiredView(view, R.id.llaBack, "field 'llaBack'");
        target.rviShoppingCart = Utils.findRequiredViewAsType(view, R.id.rviShoppingCart, "field 'rviShoppingCart'", RecyclerView.class);
        target.tviTotal = Utils.findRequiredViewAsType(view, R.id.tviTotal, "field 'tviTotal'", TextView.class);
        target.viewShopping = Utils.findRequiredViewAsType(view, R.id.viewShopping, "field 'viewShopping'", ImageView.class);
        target.viewDate = Utils.findRequiredView(view, R.id.viewDate, "field 'viewDate'");
        target.textDate = Utils.findRequiredViewAsType(view, R.id.textDate, "field 'textDate'", TextView.class);

        // The view backs both a field and a click method, so it is looked up once, cast for the
        // field, and kept for listener removal.
        View imgCalendar = Utils.findRequiredView(view, R.id.imgCalendar, "field 'imgCalendar' and method 'handleCalendar'");
        target.imgCalendar = Utils.castView(imgCalendar, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
        this.imgCalendarView = imgCalendar;
        // DebouncingOnClickListener ignores a second click arriving in quick succession, so one
        // tap calls handleCalendar once.
        imgCalendar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleCalendar();
            }
        });

        target.snackbarView = Utils.findRequiredView(view, R.id.linearLayout2, "field 'snackbarView'");
        target.mSymbol = Utils.findRequiredViewAsType(view, R.id.m_symbol, "field 'mSymbol'", TextView.class);
        target.rlayLoading = Utils.findRequiredView(view, R.id.rlayLoading, "field 'rlayLoading'");
        target.mViewSummarySubtotal = Utils.findRequiredView(view, R.id.constraintLayout27, "field 'mViewSummarySubtotal'");
        target.mRviSummarySubtotal = Utils.findRequiredViewAsType(view, R.id.m_rvi_summary_subtotal, "field 'mRviSummarySubtotal'", RecyclerView.class);

        // Same pattern as the calendar: one lookup serves the mChangePricecButton field and the
        // changePrice click method.
        View changePrice = Utils.findRequiredView(view, R.id.m_change_price_button, "field 'mChangePricecButton' and method 'changePrice'");
        target.mChangePricecButton = Utils.castView(changePrice, R.id.m_change_price_button, "field 'mChangePricecButton'", Button.class);
        this.changePriceView = changePrice;
        changePrice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePrice();
            }
        });
    }

    /**
     * target is cleared first, so a repeated call throws IllegalStateException. Every bound field
     * is then nulled and both listeners are removed, so the views no longer reach the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShoppingCartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnEmptyCart = null;
        target.btnNextFlow = null;
        target.llaBack = null;
        target.rviShoppingCart = null;
        target.tviTotal = null;
        target.viewShopping = null;
        target.viewDate = null;
        target.textDate = null;
        target.imgCalendar = null;
        target.snackbarView = null;
        target.mSymbol = null;
        target.rlayLoading = null;
        target.mViewSummarySubtotal = null;
        target.mRviSummarySubtotal = null;
        target.mChangePricecButton = null;

        this.imgCalendarView.setOnClickListener(null);
        this.imgCalendarView = null;
        this.changePriceView.setOnClickListener(null);
        this.changePriceView = null;
    }
}
