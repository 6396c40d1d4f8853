/*
 * Lets the user set up a Bluetooth ticket printer. The user picks a device, connection type, paper
 * width and font, prints a test page, and saves the result into the printer list kept by
 * AppPreferences. A Printer passed in the intent extras under "PRINTER" prefills the form. A
 * BluetoothPrinter created in loadSavedPrinter handles discovery and connection, and reports back
 * through the listener callbacks here. Those callbacks fill foundDevices for the CIDevicesList;
 * picking an entry calls onDeviceSelected, which connects and remembers the device. onCreate must
 * bind the views before initSpinners and loadSavedPrinter, since both use the bound fields.
 */
package com.zallezo.japistore.app.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.custom.CIDevicesList;
import com.zallezo.japistore.app.ui.base.BaseActivity;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.app.util.BluetoothPrinter;
import com.zallezo.japistore.app.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class CreatePrinterActivity extends BaseActivity implements BluetoothPrinter.BluetoothListener, CIDevicesList.DeviceSelectionListener {

    @BindView(R.id.mSpiWithPaper)
    Spinner mSpiWithPaper;
    @BindView(R.id.spiFontTicket)
    Spinner spiFontTicket;
    @BindView(R.id.mSpiTypeConnection)
    Spinner mSpiTypeConnection;
    @BindView(R.id.mEteName)
    EditText mEteName;
    @BindView(R.id.tviAddressDevices)
    TextView mTviAddressDevices;
    @BindView(R.id.swiPrinter)
    CheckBox mSwiPrinter;
    @BindView(R.id.swiPrintLogo)
    CheckBox mSwiPrintLogo;
    @BindView(R.id.mDevicesList)
    CIDevicesList mDevicesList;
    @BindView(R.id.swiAutoPrinter)
    CheckBox mSwiAutoPrinter;
    @BindView(R.id.mSaveButton)
    View mSaveButton;
    @BindView(R.id.mTestPrinterButton)
    View mTestPrinterButton;
    @BindView(R.id.mSearchButton)
    View mSearchButton;

    /**
     * Created in loadSavedPrinter, so it is null before onCreate finishes. It is closed on every
     * pause and again on destroy.
     */
    private BluetoothPrinter printerConnection;
    /**
     * Emptied when a discovery starts and appended to for each device found. Duplicate devices are
     * not filtered out.
     */
    private List<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Set by the first search press. After that, every later press takes the listing branch of
     * searchDevices.
     */
    private boolean searching;
    /**
     * The printer passed in the extras, or null. It supplies the device name and address when no
     * new device has been picked.
     */
    private Printer savedPrinter;
    /**
     * The device most recently picked from the list. It takes precedence over savedPrinter in both
     * saving and testing.
     */
    private BluetoothDevice selectedDevice;

    @Override
    public void onClickClose(View view) {
    }

    /**
     * setContentView and bind must come before the spinner setup and the prefill, which both read
     * bound views.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_printer);
        ButterKnife.bind(this);
        initSpinners();
        loadSavedPrinter();
    }

    @Override protected void onDestroy() {
        printerConnection.close();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Each time the screen leaves the foreground the connection is closed. A later test or
        // device selection connects again.
        super.onPause();
        if(printerConnection != null)
            printerConnection.close();
    }

    private void initSpinners() {
        // Each spinner is filled from a string array resource using the same item layout.
        ArrayAdapter<CharSequence> adapterTypesConnection = ArrayAdapter.createFromResource(this, R.array.type_connection, R.layout.spinner_printer);
        ArrayAdapter<CharSequence> adapterWithPaper = ArrayAdapter.createFromResource(this, R.array.width_paper, R.layout.spinner_printer);
        ArrayAdapter<CharSequence> adapterFontTicket = ArrayAdapter.createFromResource(this, R.array.type_font, R.layout.spinner_printer);

        mSpiTypeConnection.setAdapter(adapterTypesConnection);
        mSpiWithPaper.setAdapter(adapterWithPaper);
        mSpiWithPaper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The third paper width locks the font to its third option
                spiFontTicket.setEnabled(position != 2);
                // The lowered alpha of 0.65 shows that the font spinner is locked while the third
                // width is selected.
                spiFontTicket.setAlpha(position != 2 ? 1.0f : 0.65f);
                // Changing the font selection also makes the font listener below run, which then
                // writes 2 into BluetoothPrinter.fontMode.
                if(position == 2)
                spiFontTicket.setSelection(2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spiFontTicket.setEnabled(true);
            }
        });

        spiFontTicket.setAdapter(adapterFontTicket);
        spiFontTicket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is never written, so fontMode keeps the last non-zero choice.
                // fontMode is static, so the value is shared with every other use of
                // BluetoothPrinter in the process.
                if(position != 0)
                    BluetoothPrinter.fontMode = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The activity itself receives the device picked from the list, through onDeviceSelected.
        mDevicesList.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void loadSavedPrinter() {
        // Created before the extras check so it exists even when no printer is passed in.
        // searchDevices and testPrinter rely on it being set here.
        printerConnection = new BluetoothPrinter(this, this);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            savedPrinter = (Printer) extras.getSerializable("PRINTER");
            if(savedPrinter != null) {
                mEteName.setText(savedPrinter.getName());
                // The stored long values are used directly as spinner positions. That matches
                // savePrinterSetup, which stores getSelectedItemId, and for an ArrayAdapter the
                // item id equals the position.
                mSpiTypeConnection.setSelection((int)savedPrinter.getTypeConnection(), true);
                mSpiWithPaper.setSelection((int)savedPrinter.getWidthPaper(), true);
                spiFontTicket.setSelection((int)savedPrinter.getFont(), true);
                mTviAddressDevices.setText(savedPrinter.getNameDevices() + " - " + savedPrinter.getAddressDevices());
                mSwiAutoPrinter.setChecked(savedPrinter.isAutoPrinter());
                mSwiPrinter.setChecked(savedPrinter.isPrinterCheck());
                mSwiPrintLogo.setChecked(savedPrinter.isPrintLogo());
            }
        }
    }

    @OnClick(R.id.save_printer_button)
    public void savePrinterSetup() {
        String printerName =  mEteName.getText().toString();
        String nameDevices;
        String addressDevices;
        // Device precedence is: a device just picked, then the saved printer's device, then empty
        // strings, which the address check below rejects.
        if(selectedDevice != null) {
            addressDevices = selectedDevice.getAddress();
            nameDevices = selectedDevice.getName();
        } else if(savedPrinter != null){
            addressDevices = savedPrinter.getAddressDevices();
            nameDevices = savedPrinter.getNameDevices();
        } else {
            addressDevices ="";
            nameDevices ="";
        }
        // Each value is the selected index, because ArrayAdapter item ids equal positions.
        // Choosing the second width entry, for example, gives widthPaper 1.
        long typeConnection = mSpiTypeConnection.getSelectedItemId();
        long widthPaper = mSpiWithPaper.getSelectedItemId();
        long font = spiFontTicket.getSelectedItemId();
        boolean autoPrinting = mSwiAutoPrinter.isChecked();
        boolean printCopy = mSwiPrinter.isChecked();
        boolean printLogo = mSwiPrintLogo.isChecked();

        // The checks run in this order and stop at the first failure with a toast, so only one
        // message shows at a time. Nothing is stored until all of them pass.
        if(printerName.isEmpty()) {
            showToast(getString(R.string.enter_printer_name));
            return;
        }
        if(addressDevices.equals("")) {
            showToast(getString(R.string.select_printer));
            return;
        }
        // The first entry of the connection, width and font spinners counts as no choice, so index
        // 0 is refused for each.
        if(typeConnection == 0) {
            showToast(getString(R.string.select_type_conexion));
            return;
        }
        if(widthPaper == 0) {
            showToast(getString(R.string.select_paper));
            return;
        }
        if(font == 0) {
            showToast(getString(R.string.selected_font_ticket));
            return;
        }
        // p is appended only if no stored printer has the same address.
        Printer p = new Printer();
        p.setName(printerName);
        p.setAddressDevices(addressDevices);
        p.setAutoPrinter(autoPrinting);
        p.setNameDevices(nameDevices);
        p.setPrinterCheck(printCopy);
        p.setTypeConnection(typeConnection);
        p.setWidthPaper(widthPaper);
        p.setFont(font);
        p.setMainPrinter(true);
        p.setPrintLogo(printLogo);
        List<Printer> printerList = AppPreferences.getPrinters(this);
        // Update the stored printer with the same address; every other one stops being the main printer
        boolean newPrinter = false;
        // Example: stored printers are A (main) and B. Saving with B's address clears A's main
        // flag, updates B in place and makes it main; newPrinter ends true, so p is not added.
        // Saving with a new address C clears main on both, and p is appended as the only main
        // printer. Every entry whose address matches is updated.
        for(Printer printer : printerList) {
            if(!printer.getAddressDevices().equals(p.getAddressDevices())) {
                printer.setMainPrinter(false);
            } else {
                printer.setName(printerName);
                printer.setAddressDevices(addressDevices);
                printer.setAutoPrinter(autoPrinting);
                printer.setNameDevices(nameDevices);
                printer.setPrinterCheck(printCopy);
                printer.setTypeConnection(typeConnection);
                printer.setWidthPaper(widthPaper);
                printer.setFont(font);
                printer.setMainPrinter(true);
                printer.setPrintLogo(printLogo);
                newPrinter = true;
            }
        }
        if(!newPrinter) {
            printerList.add(p);
        }
        // The whole list is written back, and the screen then closes.
        AppPreferences.savePrinters(this, printerList);
        finish();
    }

    @OnClick(R.id.btn_search_devices)
    public void searchDevices() {
        // The branch is taken only when isDiscovering() reports true. The first press calls
        // reconnect and retitles the list. Later presses call listPairedDevices and show the list
        // with whatever foundDevices holds at that moment; onDiscoveryFinished replaces the data
        // again when discovery ends.
        if(printerConnection.isDiscovering()) {
            if(!searching) {
                printerConnection.reconnect();
                mDevicesList.setName(getString(R.string.devices));
                searching = true;
            } else {
                printerConnection.listPairedDevices();
                mDevicesList.showWithAnimation();
                mDevicesList.setData(foundDevices);
            }
        } else {
            // When isDiscovering() reports false, the user is asked to turn Bluetooth on. The
            // positive choice enables the default adapter only if one exists and is off. Searching
            // then needs another press.
            DialogHelper dialogHelper = new DialogHelper(new DialogHelper.ChoiceListener() {
                @Override
                public void onPositiveChoice(int which) {
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (btAdapter != null && !btAdapter.isEnabled()) {
                        btAdapter.enable();
                    }
                }

                @Override
                public void onNegativeChoice(int which) {

                }
            });
            dialogHelper.showMessageDialog(getString(R.string.app_name),
                    getString(R.string.active_bluetooh), this, -1, true, true).show();
        }
    }

    @OnClick(R.id.btnTestPrinter)
    public void testPrinter(){
        // The press does nothing unless isDiscovering() is true and there is a picked or saved
        // device to use.
        if(printerConnection.isDiscovering() && (selectedDevice != null || savedPrinter != null)) {
            // When already connected, the test page prints at once. Otherwise the code only
            // connects, and printing follows from onStateChanged once the connection reports
            // connected.
            if(!printerConnection.isConnected()) {
                try {

                    // A newly selected device is tried before the saved printer's address here.
                    // This is the same order used in savePrinterSetup.
                    if(selectedDevice != null)
                        printerConnection.connect(selectedDevice.getAddress());
                    else
                        printerConnection.connect(savedPrinter.getAddressDevices());
                } catch (Exception e) {
                    // Only an exception thrown by connect itself reaches here.
                    Toast.makeText(this, getString(R.string.printer_disconnect), Toast.LENGTH_LONG).show();
                }
            } else {
                printTestTicket();
            }
        }
    }

    private void printTestTicket() {
        printerConnection.printTestPage();
    }

    /**
     * Each discovery starts from an empty list and shows the loading state in the device list.
     */
    @Override public void onDiscoveryStarted() {
        mDevicesList.showLoading();
        foundDevices.clear();
    }

    @Override public void onDeviceFound(BluetoothDevice device) {
        foundDevices.add(device);
    }

    @SuppressLint("SetTextI18n")
    @Override public void onDeviceSelected(BluetoothDevice device) {
        // Any current connection is closed before connecting to the new device.
        printerConnection.close();
        mDevicesList.hideWithAnimation();

        // A failed connect is only logged. The label and selectedDevice are still updated, so the
        // device can be saved even though it never connected.
        try {
            printerConnection.connect(device.getAddress());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mTviAddressDevices.setText(device.getName() + " - " + device.getAddress());
        selectedDevice = device;
    }

    @Override public void onStateChanged(BluetoothPrinter.ConnectionState state) {
        // Every transition to connected prints a test page. This includes the connection started
        // by onDeviceSelected, so picking a device prints a test ticket once it connects.
        if(state == BluetoothPrinter.ConnectionState.connected)
            printTestTicket();
    }

    @Override public void onDiscoveryFinished() {
        // Hands the full list gathered since onDiscoveryStarted to the device list view.
        mDevicesList.setData(foundDevices);
    }

    public void showToast(String text) {
        // Short toast used for the validation messages in savePrinterSetup.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
