/*
 * Connects InventoryProcessActivity's @BindView fields and @OnClick methods to the views in its
 * layout. The constructor looks up each id in source; ButterKnife's Utils.findRequiredView throws
 * if a view is missing. It then assigns the activity fields and installs click listeners that call
 * openScanner, closeScanner, onSubmitInventory, onHelp and onBack. unbind detaches those listeners
 * and nulls every field, and a second call throws.
 */
package com.zallezo.japistore.app.inevntories;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class InventoryProcessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses the null to detect that it was already called.
     */
    private InventoryProcessActivity target;

    /**
     * The clickable views are kept apart from the activity fields because help_button and
     * back_button have no field, yet their listeners still need clearing in unbind.
     */
    private View openScannerView;

    private View closeScannerView;

    private View submitInventoryView;

    private View helpView;

    private View backView;

    @UiThread
    public InventoryProcessActivity_ViewBinding(final InventoryProcessActivity target, View source) {
        this.target = target;

        View view;
        // Each description string names the field or method involved, so a missing or mistyped id
        // yields an error that points at the right member.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.open_scanner_button, "field 'scannerButton' and method 'openScanner'");
        target.scannerButton = view;
        openScannerView = view;
        // DebouncingOnClickListener ignores a tap that arrives right after an earlier one, so a
        // quick double tap calls openScanner only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openScanner();
            }
        });
        target.scannerContainer = Utils.findRequiredView(source, R.id.scanner_container, "field 'scannerContainer'");
        view = Utils.findRequiredView(source, R.id.close_scanner, "field 'closeScannerButton' and method 'closeScanner'");
        target.closeScannerButton = view;
        closeScannerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.closeScanner();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView'", RecyclerView.class);
        target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", CompoundBarcodeView.class);
        target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.no_data_message, "field 'noDataMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send_inventory_view, "field 'floatingActionButton' and method 'onSubmitInventory'");
        // The view is found as a plain View to attach the listener, then cast for the field;
        // castView throws if the layout uses a different type.
        target.floatingActionButton = Utils.castView(view, R.id.send_inventory_view, "field 'floatingActionButton'", FloatingActionButton.class);
        submitInventoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitInventory();
            }
        });
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.filterView = Utils.findRequiredView(source, R.id.filter_view, "field 'filterView'");
        target.filterInput = Utils.findRequiredViewAsType(source, R.id.filter_input, "field 'filterInput'", EditText.class);
        target.filterClear = Utils.findRequiredView(source, R.id.filter_clear, "field 'filterClear'");
        // help_button and back_button bind only methods, so the activity has no field for either
        // of them.
        view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelp'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InventoryProcessActivity target = this.target;
        // Nulling target first means a repeated unbind throws here instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.scannerButton = null;
        target.scannerContainer = null;
        target.closeScannerButton = null;
        target.recyclerView = null;
        target.barcodeScannerView = null;
        target.noDataMessage = null;
        target.floatingActionButton = null;
        target.loadingView = null;
        target.filterView = null;
        target.filterInput = null;
        target.filterClear = null;

        // Removing the listeners stops these views from calling into the activity after unbind.
        openScannerView.setOnClickListener(null);
        openScannerView = null;
        closeScannerView.setOnClickListener(null);
        closeScannerView = null;
        submitInventoryView.setOnClickListener(null);
        submitInventoryView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
