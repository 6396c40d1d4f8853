package com.zallezo.japistore.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.SuccessTransactionActivity;
import com.zallezo.japistore.printers.PrintersTest;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Jobs 11 and 12: what the seller does with a finished sale on the success screen. */
public class SaleActionsTest extends BackendTestBase {

    /** Job 11: the ticket goes to the main Bluetooth printer and the document by mail. */
    @Test
    public void finishedSaleIsPrintedAndEmailed() throws Exception {
        ByteArrayOutputStream printed = PrintersTest.pairPrinter(true);
        PrintersTest.saveMainPrinter();
        SuccessTransactionActivity success = CreateSaleTest.sellRice(logInToDashboard());
        int saleId = backend.getSales().get(0).get("id").getAsInt();

        success.findViewById(R.id.butPrint).performClick();
        waitFor(() -> PrintersTest.text(printed).contains("Arroz"));
        String ticket = PrintersTest.text(printed);
        assertTrue(ticket, ticket.contains("B001"));
        assertTrue(ticket, ticket.contains("45678912"));

        // The customer's address is offered; the seller sends it to another one.
        EditText email = success.findViewById(R.id.eteEmailSend);
        assertEquals("maria.quispe@correo.example", email.getText().toString());
        email.setText("maria@otro.example");
        success.findViewById(R.id.butSend).performClick();
        waitFor(() -> success.getString(R.string.email_send).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = backend.getEmails().get(0);
        assertEquals(saleId, sent.get("saleId").getAsInt());
        assertEquals("maria@otro.example", sent.getAsJsonArray("email").get(0).getAsString());

        // A malformed address is marked on the field and not sent.
        email.setText("maria@");
        success.findViewById(R.id.butSend).performClick();
        idle();
        assertEquals(success.getString(R.string.ingrese_email_valido), String.valueOf(email.getError()));
        assertEquals(1, backend.getEmails().size());
    }

    /** Job 12: the seller annuls the sale just made; the server marks it cancelled. */
    @Test
    public void finishedSaleIsAnnulledOnTheServer() {
        DashboardActivity dashboard = logInToDashboard();
        SuccessTransactionActivity success = CreateSaleTest.sellRice(dashboard);

        success.findViewById(R.id.butCancel).performClick();
        waitFor(() -> backend.getSales().get(0).get("salStatesId").getAsInt() == 3);
        JsonObject sale = backend.getSales().get(0);
        String seller = AppPreferences.getUserSession(app).getName();
        assertEquals("Venta anulada por " + seller, sale.getAsJsonObject("cancel").get("commentary").getAsString());
        // Annulled from this screen the stock is not returned.
        assertFalse(sale.getAsJsonObject("cancel").get("flagKardex").getAsBoolean());
        assertEquals(28f, backend.getStock(2, 1), 0.001f);

        // Then back to the dashboard.
        waitFor(() -> success.isFinishing());
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 12 from the day's sales, whose rows offer an administrator the cancel dialog: asking for the stock back. */
    @Test
    public void saleAnnulledFromTheSalesListReturnsItsStock() {
        DashboardActivity dashboard = logInToDashboard("admin@donlucho.example", "admin1234");
        CreateSaleTest.sellRice(dashboard);
        assertEquals(28f, backend.getStock(2, 1), 0.001f);

        // M4 "Ventas del día" from the drawer's first group.
        openDrawerEntry(dashboard, 0, 1);
        RecyclerView sales = dashboard.findViewById(R.id.rviSales);
        waitFor(() -> {
            sales.measure(0, 0);
            sales.layout(0, 0, 1080, 1920);
            return sales.getChildCount() > 0;
        });
        assertEquals(View.VISIBLE, sales.getChildAt(0).findViewById(R.id.m_btn_delete_sale).getVisibility());
        sales.getChildAt(0).findViewById(R.id.m_btn_delete_sale).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.eteComment)).setText("Cliente devolvió el producto");
        ((CheckBox) dialog.findViewById(R.id.checkStock)).setChecked(true);
        dialog.findViewById(R.id.btnAccept).performClick();
        waitFor(() -> backend.getSales().get(0).get("salStatesId").getAsInt() == 3);
        JsonObject cancel = backend.getSales().get(0).getAsJsonObject("cancel");
        assertEquals("Cliente devolvió el producto", cancel.get("commentary").getAsString());
        assertTrue(cancel.get("flagKardex").getAsBoolean());
        assertEquals(30f, backend.getStock(2, 1), 0.001f);
        // The list comes back with the sale annulled, no longer offered for cancelling.
        waitFor(() -> {
            sales.layout(0, 0, 1080, 1920);
            return sales.getChildCount() > 0 && sales.getChildAt(0).findViewById(R.id.view_sale_cancel).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, sales.getChildAt(0).findViewById(R.id.m_btn_delete_sale).getVisibility());
    }
}
