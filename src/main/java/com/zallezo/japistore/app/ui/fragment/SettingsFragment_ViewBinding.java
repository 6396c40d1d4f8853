/*
 * ButterKnife view binding for SettingsFragment. Its constructor runs when the fragment calls
 * ButterKnife.bind in onCreateView. It looks up the printer count label and the five clickable
 * views in the inflated layout and routes their clicks to the fragment's handlers. unbind reverses
 * this by clearing the label field and every listener, and it may be called only once.
 */
package com.zallezo.japistore.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. unbind sets it to null and checks it to detect a second call.
     */
    private SettingsFragment target;

    /**
     * Each clickable view is kept in a field so unbind can detach its listener later.
     */
    private View viewMenu;
    private View ticketButton;
    private View printerButton;
    private View scannerButton;
    private View ticketConfigButton;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the layout lacks the id
        // or the view is not a TextView.
        target.tviCountPrinter = Utils.findRequiredViewAsType(source, R.id.tviCountCar, "field 'tviCountPrinter'", TextView.class);
        viewMenu = Utils.findRequiredView(source, R.id.viewMenu, "method 'openDrawer'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap opens one screen rather than two.
        viewMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openDrawer();
            }
        });

        ticketButton = Utils.findRequiredView(source, R.id.btnSettingTicket, "method 'handleSettingTicket'");
        ticketButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSettingTicket();
            }
        });

        printerButton = Utils.findRequiredView(source, R.id.btnSettingPrinter, "method 'handleSettingPrinters'");
        printerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSettingPrinters();
            }
        });

        scannerButton = Utils.findRequiredView(source, R.id.btnSettingScanner, "method 'handleSettingScanner'");
        scannerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleSettingScanner();
            }
        });

        ticketConfigButton = Utils.findRequiredView(source, R.id.btnTicketConfig, "method 'handleTicketsVisibilityScanner'");
        ticketConfigButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleTicketsVisibilityScanner();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // A second unbind throws instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tviCountPrinter = null;

        // Removing each listener drops the anonymous class that holds the fragment, so these views
        // no longer keep a reference to it.
        viewMenu.setOnClickListener(null);
        viewMenu = null;

        ticketButton.setOnClickListener(null);
        ticketButton = null;

        printerButton.setOnClickListener(null);
        printerButton = null;

        scannerButton.setOnClickListener(null);
        scannerButton = null;

        ticketConfigButton.setOnClickListener(null);
        ticketConfigButton = null;
    }
}
