/*
 * Checks the mail action on a row of the day's sales. A sale is queued through
 * SalesDocs.queueSale, and the list is opened and laid out. The row's button opens a dialog whose
 * text field openEmailDialog returns and send confirms. An address without a domain is refused
 * with a toast and reaches no backend. A valid one is posted as one e-mail request naming the
 * sale's id, the PDF code and the typed address.
 */
package com.zallezo.japistore.salesdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: a sale of the day's list is sent by mail as PDF. */
public class EmailSaleTest extends SalesDocsTestBase {

    @Test
    public void sendsTheSaleToTheAddressTypedAndRefusesAWrongOne() {
        DashboardActivity dashboard = logInToDashboard();
        SalesDocs.queueSale(app, "BOL", 2, 3f, "45678912");
        // The list only shows what the server holds, so the test waits for the queued sale to be
        // synced before opening the screen.
        waitFor(() -> backend.getSales().size() == 1);
        RecyclerView list = SalesDocs.openSalesOfTheDay(dashboard).getView().findViewById(R.id.rviSales);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SalesDocs.layOut(list);

        // The dialog offers the customer's address; a wrong one is refused before any call.
        EditText address = openEmailDialog(list);
        assertEquals("maria.quispe@correo.example", address.getText().toString());
        address.setText("maria.quispe");
        send();
        assertEquals("Ingrese un correo electrónico válido.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getEmails().isEmpty());

        // The dialog closed after the refusal, so it is opened again from the same row, and its
        // prefilled field is replaced here.
        openEmailDialog(list).setText("contabilidad@cliente.example");
        send();
        waitFor(() -> "Se ha enviado correctamente el documento".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.getEmails().size());
        JsonObject email = backend.getEmails().get(0);
        // The e-mail request carries the server's id of the sale, not the local hash that
        // queueSale returns.
        assertEquals(backend.getSales().get(0).get("id").getAsInt(), email.get("saleId").getAsInt());
        assertEquals("PDF", email.get("code").getAsString());
        assertEquals("contabilidad@cliente.example", email.getAsJsonArray("email").get(0).getAsString());
    }

    /**
     * Clicks the first row's button, lets the looper run so the dialog shows, and returns the
     * EditText inside the dialog's TextInputLayout. layOut must have run first, or getChildAt(0)
     * has no row to return.
     */
    private static EditText openEmailDialog(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.m_btn_cancel_sales).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return ((TextInputLayout) shadowOf(dialog).getView()).getEditText();
    }

    private static void send() {
        // Presses the dialog's positive button and runs idle, so the validation toast or the send
        // call has started before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
