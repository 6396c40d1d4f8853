package com.zallezo.japistore.printers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.domain.Printer;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

/** Job 25: the product screen prints its stock list on the main printer. */
public class ProductListPrintTest extends BackendTestBase {

    /**
     * The print button shows only once the product-list ticket (auto print) is on; with Bluetooth
     * off the seller is asked to turn it on, and the next press prints the list.
     */
    @Test
    public void listIsPrintedAfterTurningBluetoothOn() throws IOException {
        ByteArrayOutputStream printed = pairedPrinterWithBluetoothOff();
        Printer printer = new Printer();
        printer.setName("Caja 1");
        printer.setAddressDevices("00:11:22:33:44:55");
        printer.setTypeConnection(1);
        printer.setMainPrinter(true);
        printer.setPrinterCheck(true);
        printer.setWidthPaper(1);
        printer.setFont(2);
        AppPreferences.savePrinters(app, Collections.singletonList(printer));
        DashboardActivity dashboard = logInToDashboard();
        assertEquals(View.GONE, dashboard.findViewById(R.id.btnPrint).getVisibility());

        AppPreferences.TicketConfig config = new AppPreferences.TicketConfig();
        config.setAutoPrint(true);
        AppPreferences.saveTicketConfig(app, config, AppPreferences.getUserSession(app).getId());
        View products = openProducts(dashboard);
        RecyclerView list = products.findViewById(R.id.rviProducts);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View print = products.findViewById(R.id.btnPrint);
        assertEquals(View.VISIBLE, print.getVisibility());

        print.performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Active el Bluetooth para continuar", ((TextView) ask.findViewById(R.id.tviMessage)).getText().toString());
        ask.findViewById(R.id.butAccept).performClick();
        idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        print.performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("\u00bfEst\u00e1 seguro que desea imprimir 3 productos?", ((TextView) confirm.findViewById(R.id.tviMessage)).getText().toString());
        confirm.findViewById(R.id.butAccept).performClick();
        waitFor(() -> text(printed).contains("Detergente Sapolio"));
        String ticket = text(printed);
        assertTrue(ticket, ticket.contains("Listado de Productos"));
        assertTrue(ticket, ticket.contains("Cantidad de Productos: 3"));
    }

    /** The printer paired while Bluetooth is off; what it receives, read from its RFCOMM socket. */
    private ByteArrayOutputStream pairedPrinterWithBluetoothOff() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("MTP-II");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(adapter).setEnabled(false);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = sink.read(buffer)) != -1; ) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (IOException closed) {
                // The screen closed the connection.
            }
        });
        reader.setDaemon(true);
        reader.start();
        return received;
    }

    /** Ventas > Productos in the drawer. */
    private static View openProducts(DashboardActivity dashboard) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        drawer.expandGroup(0);
        idle();
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
        idle();
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        return shown.getView();
    }

    private static String text(ByteArrayOutputStream bytes) {
        synchronized (bytes) {
            return new String(bytes.toByteArray(), Charset.forName("GBK"));
        }
    }
}
