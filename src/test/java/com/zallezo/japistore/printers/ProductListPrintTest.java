package com.zallezo.japistore.printers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Job 25: the product screen prints its stock list on the main printer. */
public class ProductListPrintTest extends BackendTestBase {

    /**
     * The print button shows only once the product-list ticket (auto print) is on; with Bluetooth
     * off the seller is asked to turn it on, and the next press prints the list.
     */
    @Test
    public void listIsPrintedAfterTurningBluetoothOn() throws IOException {
        ByteArrayOutputStream printed = PrintersTest.pairPrinter(false);
        PrintersTest.saveMainPrinter();
        DashboardActivity dashboard = logInToDashboard();
        assertEquals(View.GONE, dashboard.findViewById(R.id.btnPrint).getVisibility());

        AppPreferences.TicketConfig config = new AppPreferences.TicketConfig();
        config.setAutoPrint(true);
        AppPreferences.saveTicketConfig(app, config, AppPreferences.getUserSession(app).getId());
        View products = openProducts(dashboard);
        RecyclerView list = products.findViewById(R.id.rviProducts);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A search narrows the list; once it is cleared the three products are printed.
        ((EditText) products.findViewById(R.id.mEteSearch)).setText("sapolio");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        products.findViewById(R.id.mImgClear).performClick();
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
        waitFor(() -> PrintersTest.text(printed).contains("Detergente Sapolio"));
        String ticket = PrintersTest.text(printed);
        assertTrue(ticket, ticket.contains("Listado de Productos"));
        assertTrue(ticket, ticket.contains("Cantidad de Productos: 3"));
    }

    /** Ventas > Productos in the drawer. */
    private static View openProducts(DashboardActivity dashboard) {
        return openDrawerEntry(dashboard, 0, 0).getView();
    }
}
