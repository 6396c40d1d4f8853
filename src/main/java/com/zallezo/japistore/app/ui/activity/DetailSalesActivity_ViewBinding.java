/*
 * Connects DetailSalesActivity's annotated fields to the views of its layout, wires the print
 * button, and clears everything again on unbind. The constructor looks up each view by id in
 * source, fails if a required view is missing or of the wrong type, and assigns it straight into
 * the activity's package-visible fields. imgPrinterView is kept so that unbind can remove its
 * click listener.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class DetailSalesActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. It becomes null after unbind, which makes a second unbind throw.
     */
    private DetailSalesActivity target;

    /**
     * Kept separately because unbind nulls activity.imgPrinter but still needs the view to remove
     * its listener.
     */
    private View imgPrinterView;

    @UiThread
    public DetailSalesActivity_ViewBinding(final DetailSalesActivity activity, View source) {
        target = activity;

        activity.llaBack = Utils.findRequiredView(source, R.id.llaBack, "field 'llaBack'");
        activity.rviSalesProduct = Utils.findRequiredViewAsType(source, R.id.rviSalesProduct, "field 'rviSalesProduct'", RecyclerView.class);
        activity.tviTitle = Utils.findRequiredViewAsType(source, R.id.tviTitle, "field 'tviTitle'", TextView.class);
        // The description names both the field and the click method, so a missing view reports
        // both in its error.
        View view = Utils.findRequiredView(source, R.id.imgPrinter, "field 'imgPrinter' and method 'handlePrinterTicket'");
        activity.imgPrinter = view;
        imgPrinterView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the previous one is
        // handed on. Each accepted click calls handlePrinterTicket.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.handlePrinterTicket();
            }
        });
        activity.textTitleDocument = Utils.findRequiredViewAsType(source, R.id.textTitleDocument, "field 'textTitleDocument'", TextView.class);
        // snackBarView is bound to the linearLayout4 id, not to an id of its own name.
        activity.snackBarView = Utils.findRequiredView(source, R.id.linearLayout4, "field 'snackBarView'");
        activity.textCustomer = Utils.findRequiredViewAsType(source, R.id.textCustomer, "field 'textCustomer'", TextView.class);
        activity.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
        activity.mSymbol = Utils.findRequiredViewAsType(source, R.id.m_symbol, "field 'mSymbol'", TextView.class);
        activity.llaTip = Utils.findRequiredView(source, R.id.llaTip, "field 'llaTip'");
        activity.tviPlus2 = Utils.findRequiredView(source, R.id.tviPlus2, "field 'tviPlus2'");
        activity.tviTip = Utils.findRequiredViewAsType(source, R.id.tviTip, "field 'tviTip'", TextView.class);
        activity.tviTipLabel = Utils.findRequiredViewAsType(source, R.id.tviTipLabel, "field 'tviTipLabel'", TextView.class);
        activity.tviSubtotal = Utils.findRequiredViewAsType(source, R.id.tviSubtotal, "field 'tviSubtotal'", TextView.class);
        activity.tviTaxes = Utils.findRequiredViewAsType(source, R.id.tviTaxes, "field 'tviTaxes'", TextView.class);
        activity.tviTotalcobrar = Utils.findRequiredViewAsType(source, R.id.tviTotalcobrar, "field 'tviTotalcobrar'", TextView.class);
        activity.tviMontoRecibido = Utils.findRequiredViewAsType(source, R.id.tviMontoRecibido, "field 'tviMontoRecibido'", TextView.class);
        activity.tviVuelto = Utils.findRequiredViewAsType(source, R.id.tviVuelto, "field 'tviVuelto'", TextView.class);
        activity.llaDscto = Utils.findRequiredView(source, R.id.llaDscto, "field 'llaDscto'");
        activity.tvidscto = Utils.findRequiredViewAsType(source, R.id.tvidscto, "field 'tvidscto'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailSalesActivity activity = target;

        // Fails fast on a second call rather than silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        activity.llaBack = null;
        activity.rviSalesProduct = null;
        activity.tviTitle = null;
        activity.imgPrinter = null;
        activity.textTitleDocument = null;
        activity.snackBarView = null;
        activity.textCustomer = null;
        activity.textDate = null;
        activity.mSymbol = null;
        activity.llaTip = null;
        activity.tviPlus2 = null;
        activity.tviTip = null;
        activity.tviTipLabel = null;
        activity.tviSubtotal = null;
        activity.tviTaxes = null;
        activity.tviTotalcobrar = null;
        activity.tviMontoRecibido = null;
        activity.tviVuelto = null;
        activity.llaDscto = null;
        activity.tvidscto = null;

        // Removing the listener drops the anonymous listener's hold on the activity.
        imgPrinterView.setOnClickListener(null);
        imgPrinterView = null;
    }
}
