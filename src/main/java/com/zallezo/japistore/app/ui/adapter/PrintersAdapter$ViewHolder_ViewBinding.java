/*
 * Wires a printer row to its holder. It stores the name, address and main-printer checkbox views
 * on the holder, and routes clicks on the checkbox and on the delete icon to the holder's
 * checkedAsMain and delete methods. The two clickable views are also kept here so unbind can
 * detach their listeners. Unbind must come after construction and may run only once, since it
 * throws once the holder has been cleared.
 */
package com.zallezo.japistore.app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.zallezo.japistore.R;

public class PrintersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PrintersAdapter.ViewHolder target;

    private View mainCheckBoxView;

    private View deleteView;

    @UiThread
    public PrintersAdapter$ViewHolder_ViewBinding(final PrintersAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTviPrinterName = Utils.findRequiredViewAsType(source, R.id.tviPrinterName, "field 'mTviPrinterName'", TextView.class);
        target.mTviPrinterAddress = Utils.findRequiredViewAsType(source, R.id.tviPrinterAddress, "field 'mTviPrinterAddress'", TextView.class);
        // Looked up once as a View, so the same instance is cast for the field and also kept for
        // the listener.
        View checkBoxView = Utils.findRequiredView(source, R.id.cbPrinterMain, "field 'mcbPrinterMain' and method 'checkedAsMain'");
        target.mcbPrinterMain = Utils.castView(checkBoxView, R.id.cbPrinterMain, "field 'mcbPrinterMain'", CheckBox.class);
        this.mainCheckBoxView = checkBoxView;
        // Debouncing listeners collapse rapid repeat clicks into one, so a quick double tap does
        // not run the handler twice.
        checkBoxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkedAsMain();
            }
        });
        View deleteView = Utils.findRequiredView(source, R.id.ivDelete, "method 'delete'");
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrintersAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTviPrinterName = null;
        target.mTviPrinterAddress = null;
        target.mcbPrinterMain = null;

        // Detaching the listeners lets go of the anonymous classes, which hold the holder as a
        // captured target.
        this.mainCheckBoxView.setOnClickListener(null);
        this.mainCheckBoxView = null;

        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
