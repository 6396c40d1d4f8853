/*
 * Tests the printer and ticket settings reached from the dashboard's settings fragment: picking a
 * Bluetooth printer from a search and saving it, printing the product list, keeping code and
 * ticket switches, keeping a ticket format per document type, and previewing receipts at two paper
 * widths. pairPrinter fakes a paired printer and starts a thread that copies what the app writes
 * on the RFCOMM socket into a buffer. The tests poll that buffer through
 * text(ByteArrayOutputStream), which locks the same object the thread writes under. Since
 * Robolectric only records started activities, next builds each screen by hand; select and layOut
 * force the layout passes spinners and lists need.
 */
package com.zallezo.japistore.printers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CodeReadActivity;
import com.zallezo.japistore.app.ui.activity.CreatePrinterActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.PreviewTicketActivity;
import com.zallezo.japistore.app.ui.activity.PrintersActivity;
import com.zallezo.japistore.app.ui.activity.SettingTicketActivity;
import com.zallezo.japistore.app.ui.activity.TicketsVisibilityActivity;
import com.zallezo.japistore.app.ui.fragment.SettingsFragment;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.entity.LabelEntity;
import com.zallezo.japistore.data.entity.MenuEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Jobs 63–67: printers, ticket settings and printing, from the dashboard's settings icon. */
public class PrintersTest extends BackendTestBase {

    /**
     * Shared by pairPrinter, saveMainPrinter and the asserts, so the bonded device, the socket's
     * device and the stored printer all carry one address.
     */
    private static final String PRINTER_MAC = "00:11:22:33:44:55";

    /** Job 63: a paired printer found by the search, chosen, set up and listed. */
    @Test
    public void pairedPrinterIsChosenSavedAndListed() throws IOException {
        // Pairs before any screen opens. The returned buffer collects every byte the app later
        // writes to the printer.
        ByteArrayOutputStream printed = pairPrinter(true);
        DashboardActivity dashboard = logInToDashboard();
        SettingsFragment settings = openSettings(dashboard);
        // This counter shows 0 with no printer saved, and 1 in the product-list test after
        // saveMainPrinter stores one.
        assertEquals("0", text(settings.getView(), R.id.tviCountCar));

        settings.getView().findViewById(R.id.btnSettingPrinter).performClick();
        idle();
        ActivityController<PrintersActivity> printersScreen = next(dashboard, PrintersActivity.class);
        PrintersActivity printers = printersScreen.get();
        // With no printer saved, the list screen shows its empty message.
        assertEquals(View.VISIBLE, printers.findViewById(R.id.tviNotFoundMessage).getVisibility());
        printers.findViewById(R.id.fabCreatePrinter).performClick();
        idle();
        CreatePrinterActivity create = next(printers, CreatePrinterActivity.class).get();

        // The first search starts discovery; the system reports a new, unpaired device.
        create.findViewById(R.id.btn_search_devices).performClick();
        idle();
        // getRemoteDevice gives a device outside the bonded set, so the search can only list it
        // through the found broadcast below.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(other).setName("Parlante");
        // Sent in the system's order (started, found, finished), so a receiver that follows the
        // scan state sees a whole scan.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        // The next press lists it together with the paired printer; the seller picks the printer.
        create.findViewById(R.id.btn_search_devices).performClick();
        idle();
        View panel = create.findViewById(R.id.listdevices);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A RecyclerView has no child views until it is measured and laid out, so layOut comes
        // before counting rows.
        RecyclerView devices = layOut(panel.findViewById(R.id.recyclerView));
        // Two rows: the discovered device first, then the bonded printer, as the next two asserts
        // pin.
        assertEquals(2, devices.getChildCount());
        assertEquals("Parlante", text(devices.getChildAt(0), R.id.name_device));
        assertEquals("MTP-II", text(devices.getChildAt(1), R.id.name_device));
        devices.getChildAt(1).performClick();
        // Choosing it connects and prints the test page.
        waitFor(() -> text(printed).contains("Prueba exitosa"));
        // The chosen device is shown as its name and address joined by " - ".
        assertEquals("MTP-II - " + PRINTER_MAC, text(create.getWindow().getDecorView(), R.id.tviAddressDevices));

        // Without a paper width the form is not saved.
        ((EditText) create.findViewById(R.id.eteName)).setText("Caja 1");
        ((Spinner) create.findViewById(R.id.spiTypeConnection)).setSelection(1);
        create.findViewById(R.id.save_printer_button).performClick();
        idle();
        // With the paper width spinner still on its first row, saving keeps the form open and
        // stores no printer.
        assertFalse(create.isFinishing());
        assertTrue(AppPreferences.getPrinters(app).isEmpty());

        ((Spinner) create.findViewById(R.id.spiWidthPaper)).setSelection(1);
        ((Spinner) create.findViewById(R.id.spiFontTicket)).setSelection(2);
        ((CheckBox) create.findViewById(R.id.swiAutoPrinter)).setChecked(true);
        ((CheckBox) create.findViewById(R.id.swiPrinter)).setChecked(true);
        // Runs the work posted by the selections and checkbox changes before the save reads the
        // form.
        idle();
        create.findViewById(R.id.save_printer_button).performClick();
        idle();
        assertTrue(create.isFinishing());
        List<Printer> saved = AppPreferences.getPrinters(app);
        assertEquals(1, saved.size());
        Printer printer = saved.get(0);
        assertEquals("Caja 1", printer.getName());
        assertEquals("MTP-II", printer.getNameDevices());
        assertEquals(PRINTER_MAC, printer.getAddressDevices());
        // The stored values are the spinner positions chosen above: connection 1, width 1, font 2.
        assertEquals(1, printer.getTypeConnection());
        assertEquals(1, printer.getWidthPaper());
        assertEquals(2, printer.getFont());
        // Nothing on the form set the main flag, yet the only saved printer comes out as main.
        assertTrue(printer.isAutoPrinter() && printer.isPrinterCheck() && printer.isMainPrinter());

        // Back on the list, the printer is shown as the main one.
        printersScreen.pause().resume();
        RecyclerView list = layOut(printers.findViewById(R.id.rviPrinters));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("Caja 1", text(list.getChildAt(0), R.id.tviPrinterName));
        assertEquals(PRINTER_MAC, text(list.getChildAt(0), R.id.tviPrinterAddress));
        // The main checkbox of the single row reflects the main flag stored above.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cbPrinterMain)).isChecked());
    }


    /**
     * Job 67: with the product-list ticket turned on, the dashboard's product screen prints its
     * list on the main printer.
     */
    @Test
    public void productListIsPrintedOnTheMainPrinter() throws IOException {
        ByteArrayOutputStream printed = pairPrinter(true);
        // Stored directly, without the form, so this test starts with one main printer already
        // saved.
        saveMainPrinter();
        DashboardActivity dashboard = logInToDashboard();
        SettingsFragment settings = openSettings(dashboard);
        // One printer stored now, so the counter reads 1.
        assertEquals("1", text(settings.getView(), R.id.tviCountCar));
        settings.getView().findViewById(R.id.btnTicketConfig).performClick();
        idle();
        TicketsVisibilityActivity visibility = next(dashboard, TicketsVisibilityActivity.class).get();
        ((Switch) visibility.findViewById(R.id.switchListProduct)).setChecked(true);
        visibility.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(visibility.isFinishing());

        // Opens the drawer entry whose menu index is 6, the screen holding rviProducts and
        // btnPrint.
        Fragment products = openModule(dashboard, 6);
        RecyclerView shown = products.getView().findViewById(R.id.rviProducts);
        // The list fills after the screen opens, so the item count is polled until it reaches the
        // three products.
        waitFor(() -> shown.getAdapter().getItemCount() == 3);
        View print = products.getView().findViewById(R.id.btnPrint);
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation message carries the product count, 3, also found on the printed ticket.
        assertEquals("\u00bfEst\u00e1 seguro que desea imprimir 3 productos?", text(confirm.getWindow().getDecorView(), R.id.tviMessage));
        confirm.findViewById(R.id.butAccept).performClick();
        waitFor(() -> text(printed).contains("Detergente Sapolio"));
        String ticket = text(printed);
        // Passing the ticket as the message prints its whole text when a check fails.
        assertTrue(ticket, ticket.contains("Listado de Productos"));
        assertTrue(ticket, ticket.contains("Cantidad de Productos: 3"));
        assertTrue(ticket, ticket.contains("Gaseosa Inca Kola 500 ml"));
        assertTrue(ticket, ticket.contains("7750243000456"));
    }

    /** Job 64: the code kinds read and the ticket switches are kept and shown again. */
    @Test
    public void codeKindsAndTicketSwitchesAreKept() {
        DashboardActivity dashboard = logInToDashboard();
        SettingsFragment settings = openSettings(dashboard);
        settings.getView().findViewById(R.id.btnSettingScanner).performClick();
        idle();
        CodeReadActivity codes = next(dashboard, CodeReadActivity.class).get();
        CompoundButton main = codes.findViewById(R.id.switch1);
        CompoundButton alternative = codes.findViewById(R.id.switch2);
        CompoundButton bar = codes.findViewById(R.id.switch3);
        // Flipping the current value makes the saved change visible whatever the default is.
        boolean wasMain = main.isChecked();
        main.setChecked(!wasMain);
        alternative.setChecked(true);
        bar.setChecked(false);
        codes.findViewById(R.id.m_btn_save_config).performClick();
        idle();
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        UserSession session = AppPreferences.getUserSession(app);
        assertEquals(!wasMain, session.isCodeMain());
        assertTrue(session.isCodeAlternative());
        assertFalse(session.isCodeBar());
        // A fresh activity built without an intent has to read the switches back from the stored
        // session.
        codes = Robolectric.buildActivity(CodeReadActivity.class).setup().get();
        assertEquals(!wasMain, ((CompoundButton) codes.findViewById(R.id.switch1)).isChecked());
        assertTrue(((CompoundButton) codes.findViewById(R.id.switch2)).isChecked());
        assertFalse(((CompoundButton) codes.findViewById(R.id.switch3)).isChecked());

        settings.getView().findViewById(R.id.btnTicketConfig).performClick();
        idle();
        TicketsVisibilityActivity visibility = next(dashboard, TicketsVisibilityActivity.class).get();
        ((Switch) visibility.findViewById(R.id.switchListProduct)).setChecked(false);
        ((Switch) visibility.findViewById(R.id.switchCloseCashSale)).setChecked(false);
        ((Switch) visibility.findViewById(R.id.switchTransfer)).setChecked(true);
        ((Switch) visibility.findViewById(R.id.switchSales)).setChecked(true);
        visibility.findViewById(R.id.btnSave).performClick();
        idle();
        assertTrue(visibility.isFinishing());
        // The ticket config is kept per session id. The asserts pin how the switches map onto it:
        // list product to autoPrint, close-cash sale to showPrice, transfer to printCopy, and
        // sales to openDrawer.
        AppPreferences.TicketConfig config = AppPreferences.getTicketConfig(app, session.getId());
        assertFalse(config.getAutoPrint());
        assertFalse(config.getShowPrice());
        assertTrue(config.getPrintCopy());
        assertTrue(config.getOpenDrawer());
        // Rebuilt from scratch, the screen must show the same four switch states from the stored
        // config.
        visibility = Robolectric.buildActivity(TicketsVisibilityActivity.class).setup().get();
        assertFalse(((Switch) visibility.findViewById(R.id.switchListProduct)).isChecked());
        assertFalse(((Switch) visibility.findViewById(R.id.switchCloseCashSale)).isChecked());
        assertTrue(((Switch) visibility.findViewById(R.id.switchTransfer)).isChecked());
        assertTrue(((Switch) visibility.findViewById(R.id.switchSales)).isChecked());
    }

    /**
     * Job 65: the invoice format drops the phone line; it is kept per document type and the
     * invoice's preview prints without it.
     */
    @Test
    public void invoiceFormatWithoutPhoneIsKeptAndPrinted() {
        DashboardActivity dashboard = logInToDashboard();
        SettingTicketActivity format = openTicketFormat(dashboard);
        LinearLayout labels = format.findViewById(R.id.llaTicketLabels);
        Spinner type = format.findViewById(R.id.spinnerTicketType);
        // Row 1 of the type spinner is the document type whose labels are stored under "FAC", as
        // read back below.
        select(format, type, 1);
        // The fourth checkbox, index 3, is the phone line, as the text check confirms.
        CheckBox phone = (CheckBox) labels.getChildAt(3);
        assertEquals("Teléfono", phone.getText().toString());
        assertTrue(phone.isChecked());
        phone.setChecked(false);
        format.findViewById(R.id.btnSaveTicket).performClick();
        idle();
        assertEquals(format.getString(R.string.ticket_config_saved), ShadowToast.getTextOfLatestToast());

        // Kept for the invoice only; the receipt still has every line.
        List<LabelEntity> invoice = new AppPreferences().getTickets(app).get("FAC");
        // The stored format for "FAC" holds 20 labels, none with the key "phone".
        assertEquals(20, invoice.size());
        assertTrue(invoice.stream().noneMatch(label -> "phone".equals(label.getKey())));
        // Switching to row 0 and back shows the choice is held per type: row 0 still has the phone
        // line checked.
        select(format, type, 0);
        assertTrue(((CheckBox) labels.getChildAt(3)).isChecked());
        select(format, type, 1);
        assertFalse(((CheckBox) labels.getChildAt(3)).isChecked());

        // preview takes the paper width row; row 1 is the narrow layout, measured at 32 characters
        // in the next test.
        String preview = preview(format, 1);
        assertTrue(preview, preview.contains("FACTURA ELECTRONICA"));
        assertTrue(preview, preview.contains("DON LUCHO S.A.C."));
        assertFalse(preview, preview.contains("014445555"));
    }

    /** Job 66: a sample receipt laid out for the paper width chosen. */
    @Test
    public void sampleReceiptIsPreviewedForEachPaperWidth() {
        DashboardActivity dashboard = logInToDashboard();
        SettingTicketActivity format = openTicketFormat(dashboard);
        String narrow = preview(format, 1);
        assertTrue(narrow, narrow.contains("BOLETA DE VENTA ELECTRONICA"));
        assertTrue(narrow, narrow.contains("DON LUCHO S.A.C."));
        assertTrue(narrow, narrow.contains("014445555"));
        assertTrue(narrow, narrow.contains("producto02"));
        // Besides the amounts, no part of the preview may contain the text null.
        assertTrue(narrow, narrow.contains("Pago S/ 200.00") && narrow.contains("S/ 180.00") && !narrow.contains("null"));
        String wide = preview(format, 2);
        assertTrue(wide, wide.contains("producto02"));
        // Width row 1 gives lines of at most 32 characters and row 2 at most 48, measured on the
        // widest line.
        assertEquals(32, longestLine(narrow));
        assertEquals(48, longestLine(wide));
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Bluetooth on or off with the printer paired, and what it receives collected from the RFCOMM
     * socket the app opens to it.
     */
    public static ByteArrayOutputStream pairPrinter(boolean bluetoothOn) throws IOException {
        // Recent Android versions require both permissions for Bluetooth connect and scan calls,
        // so they are granted before any screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // bluetoothOn only sets the adapter state; the printer is paired either way.
        shadowOf(adapter).setEnabled(bluetoothOn);
        BluetoothDevice printerDevice = adapter.getRemoteDevice(PRINTER_MAC);
        shadowOf(printerDevice).setName("MTP-II");
        shadowOf(printerDevice).setBondState(BluetoothDevice.BOND_BONDED);
        // Only this device is bonded, so it is the single paired entry a search lists.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printerDevice));

        // Robolectric gives every RFCOMM socket as the same one.
        BluetoothSocket socket = printerDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The sink is the read end of whatever the app writes to the socket's output stream.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // A separate thread drains the sink while the test runs. Each chunk is appended under a
        // lock on received, the same lock text(ByteArrayOutputStream) takes before copying.
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                // read fills at most 1024 bytes per call and returns -1 at end of stream, which
                // ends the loop.
                for (int n; (n = sink.read(buffer)) != -1; ) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (IOException closed) {
                // The screen closed the connection.
            }
        });
        // Daemon, so a reader still blocked in read does not keep the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        return received;
    }

    /** The paired printer saved as the main printer, 58 mm paper, normal font, with copies. */
    public static void saveMainPrinter() {
        // Uses the same values the form test saves: connection 1, width row 1, font 2, marked main
        // and checked.
        Printer printer = new Printer();
        printer.setName("Caja 1");
        printer.setNameDevices("MTP-II");
        printer.setAddressDevices(PRINTER_MAC);
        printer.setTypeConnection(1);
        printer.setMainPrinter(true);
        printer.setPrinterCheck(true);
        printer.setWidthPaper(1);
        printer.setFont(2);
        // Replaces the stored printer list with this one printer.
        AppPreferences.savePrinters(RuntimeEnvironment.getApplication(), Collections.singletonList(printer));
    }

    /** Opens the drawer entry with the given numFragment and returns the screen it shows. */
    private static Fragment openModule(DashboardActivity dashboard, int numFragment) {
        // Walks every group of the drawer. A group without children is an entry itself, matched on
        // its own index; otherwise each child is matched instead.
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            // -1 marks no match in this group.
            long packed = -1;
            if (menu.getChildrenCount(g) == 0 && ((MenuEntity) menu.getGroup(g)).getIndex() == numFragment) {
                packed = ExpandableListView.getPackedPositionForGroup(g);
            }
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                if (((MenuEntity) menu.getChild(g, c)).getIndex() == numFragment) {
                    // The group is expanded first because a child of a collapsed group has no flat
                    // list position.
                    drawer.expandGroup(g);
                    idle();
                    packed = ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
            if (packed != -1) {
                // performItemClick needs the flat position, derived here from the packed group or
                // child position.
                int flat = drawer.getFlatListPosition(packed);
                drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
                idle();
                return dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
            }
        }
        // Reached only when no group or child has the index asked for.
        throw new AssertionError("no drawer entry M" + numFragment);
    }

    /** The ticket format screen, from the settings. */
    private SettingTicketActivity openTicketFormat(DashboardActivity dashboard) {
        SettingsFragment settings = openSettings(dashboard);
        settings.getView().findViewById(R.id.btnSettingTicket).performClick();
        idle();
        return next(dashboard, SettingTicketActivity.class).get();
    }

    /** Opens the preview of the format's document type at the paper width's row; its text. */
    private static String preview(SettingTicketActivity format, int width) {
        // Each call starts a new preview screen from the format screen's latest start.
        format.findViewById(R.id.btnPreviewTicket).performClick();
        idle();
        PreviewTicketActivity preview = next(format, PreviewTicketActivity.class).get();
        // The paper width is picked on the preview screen itself, which then lays out the text
        // read back.
        select(preview, preview.findViewById(R.id.spiWidthPaper), width);
        return text(preview.getWindow().getDecorView(), R.id.textPreviewTicket);
    }

    /** Picks a spinner row as the user does; the selection reaches its listener on layout. */
    private static void select(Activity screen, Spinner spinner, int position) {
        // setSelection alone does not reach the listener. Measuring and laying out the whole
        // window at a fixed 1080 by 1920 gives the spinner the pass it needs, and idle runs what
        // the listener posts.
        spinner.setSelection(position);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    private static int longestLine(String text) {
        int longest = 0;
        // Splits on newline only; with "\r\n" endings the carriage return would count toward a
        // line's length.
        for (String line : text.split("\n")) {
            longest = Math.max(longest, line.length());
        }
        return longest;
    }

    /** The settings icon in the dashboard's header. */
    private static SettingsFragment openSettings(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.mViewConfiguration).performClick();
        idle();
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        // The cast throws if the header icon put another fragment in the content area.
        return (SettingsFragment) shown;
    }

    /** Starts the screen the activity opened last. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when the last start went to a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs so the list sizes to its content before the fixed
        // layout, which is when RecyclerView creates its row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(ByteArrayOutputStream bytes) {
        synchronized (bytes) {
            // Copies under the buffer's lock so a chunk the reader thread is writing is not half
            // included. The bytes are decoded as GBK.
            return new String(bytes.toByteArray(), Charset.forName("GBK"));
        }
    }
}
