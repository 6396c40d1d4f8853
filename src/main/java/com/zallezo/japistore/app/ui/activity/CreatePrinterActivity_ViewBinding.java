/*
 * Puts the views of a printer setup screen into the fields of a CreatePrinterActivity using
 * ButterKnife helpers, and releases them again. The constructor looks up each required view in the
 * source hierarchy and hooks the save, search and test buttons to savePrinterSetup, searchDevices
 * and testPrinter. It keeps those three clickable views so unbind can detach their listeners. The
 * constructor runs once on the UI thread after inflation, and unbind at most once after that.
 */
package com.zallezo.japistore.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.custom.CIDevicesList;

public class CreatePrinterActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields the constructor fills in and unbind clears.
     */
    private CreatePrinterActivity target;

    /**
     * Raw views that received click listeners, kept here because unbind nulls the activity's
     * fields before it removes the listeners.
     */
    private View saveButtonView;

    private View searchButtonView;

    private View testPrinterButtonView;

    @UiThread
    public CreatePrinterActivity_ViewBinding(final CreatePrinterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source, and the quoted text names the field
        // and method in the message, so a layout without this button fails at bind time rather
        // than later.
        view = Utils.findRequiredView(source, R.id.save_printer_button, "field 'mSaveButton' and method 'savePrinterSetup'");
        target.mSaveButton = view;
        saveButtonView = view;
        // The debouncing listener filters out repeated taps that come in quick succession; the
        // anonymous class holds target, which is why unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.savePrinterSetup();
            }
        });
        target.mEteName = Utils.findRequiredViewAsType(source, R.id.eteName, "field 'mEteName'", EditText.class);
        target.mSpiTypeConnection = Utils.findRequiredViewAsType(source, R.id.spiTypeConnection, "field 'mSpiTypeConnection'", Spinner.class);
        // The field is spelled mSpiWithPaper but bound to the spiWidthPaper id, so a rename on
        // either side must keep this line in step.
        target.mSpiWithPaper = Utils.findRequiredViewAsType(source, R.id.spiWidthPaper, "field 'mSpiWithPaper'", Spinner.class);
        target.spiFontTicket = Utils.findRequiredViewAsType(source, R.id.spiFontTicket, "field 'spiFontTicket'", Spinner.class);
        target.mTviAddressDevices = Utils.findRequiredViewAsType(source, R.id.tviAddressDevices, "field 'mTviAddressDevices'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_search_devices, "field 'mSearchButton' and method 'searchDevices'");
        target.mSearchButton = view;
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchDevices();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTestPrinter, "field 'mTestPrinterButton' and method 'testPrinter'");
        target.mTestPrinterButton = view;
        testPrinterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.testPrinter();
            }
        });
        target.mDevicesList = Utils.findRequiredViewAsType(source, R.id.listdevices, "field 'mDevicesList'", CIDevicesList.class);
        target.mSwiAutoPrinter = Utils.findRequiredViewAsType(source, R.id.swiAutoPrinter, "field 'mSwiAutoPrinter'", CheckBox.class);

        target.mSwiPrinter = Utils.findRequiredViewAsType(source, R.id.swiPrinter, "field 'mSwiPrinter'", CheckBox.class);
        target.mSwiPrintLogo =  Utils.findRequiredViewAsType(source, R.id.mSwiPrintLogo, "field 'mSwiPrintLogo'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatePrinterActivity target = this.target;
        // Reading the field into a local and then clearing it lets this call finish its work,
        // while any later unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSaveButton = null;
        target.mEteName = null;
        target.mSpiTypeConnection = null;
        target.mSpiWithPaper = null;
        target.spiFontTicket = null;
        target.mTviAddressDevices = null;
        target.mSearchButton = null;
        target.mTestPrinterButton = null;
        target.mDevicesList = null;
        target.mSwiAutoPrinter = null;
        target.mSwiPrinter=null;
        target.mSwiPrintLogo=null;

        // The views stay in the hierarchy, but once their listeners are removed they no longer
        // call back into the released activity.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        testPrinterButtonView.setOnClickListener(null);
        testPrinterButtonView = null;
    }
}
