package com.zallezo.japistore.salesdocs;

import static com.zallezo.japistore.sales.CreateSaleTest.cartWith;
import static com.zallezo.japistore.sales.CreateSaleTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateNewCustomerActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.ShoppingCartActivity;
import com.zallezo.japistore.app.ui.activity.SuccessTransactionActivity;

import org.junit.Test;

import java.io.File;

/** Jobs 13 and 14: a quotation made from the products screen, then shared as a PDF. */
public class QuotationTest extends SalesDocsTestBase {

    @Test
    public void quotationForANewCustomerIsSavedUnderTheCotSeries() {
        SuccessTransactionActivity success = quoteRice(logInToDashboard(), "Persona natural", "41234567");
        assertEquals("JORGE LUIS", ((EditText) customerForm.findViewById(R.id.ete_name)).getText().toString());

        // The customer, filled in from the DNI registry, is created; the quotation is saved for them.
        JsonObject customer = backend.getCustomers().stream()
                .filter(c -> c.has("dni") && "41234567".equals(c.get("dni").getAsString())).findFirst().get();
        assertEquals("HUAMAN TORRES", customer.get("lastname").getAsString());
        waitFor(() -> backend.getSales().size() == 1);
        JsonObject sale = backend.getSales().get(0);
        assertEquals("C001", sale.get("serie").getAsString());
        assertEquals(customer.get("id").getAsInt(), sale.get("customerId").getAsInt());
        assertEquals(2f, sale.getAsJsonArray("details").get(0).getAsJsonObject().get("quantity").getAsFloat(), 0.001f);
        // A quotation moves no stock.
        assertEquals(30f, backend.getStock(2, 1), 0.001f);
        assertTrue(sale.get("expiratedAt").getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*"));
        assertEquals("Cotización", ((TextView) success.findViewById(R.id.titleDocument)).getText().toString());
    }

    /** For a customer the store already has (no printer set up): the PDF names them and shows the total. */
    @Test
    public void quotationIsSharedAsAPdf() throws Exception {
        SuccessTransactionActivity success = quoteRice(logInToDashboard(), "Persona jurídica", "20512345678");
        assertEquals("compras@andinas.example", ((EditText) success.findViewById(R.id.eteEmailSend)).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View share = success.findViewById(R.id.butShare);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        idle();

        Intent chooser = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zallezo.japistore.provider", pdf.getAuthority());
        assertTrue(pdf.getPath(), pdf.getLastPathSegment().matches("cot\\d+\\.pdf"));
        File file = new File(Environment.getExternalStorageDirectory(), "japisale/japispdf/" + pdf.getLastPathSegment());
        // A PDF holding the quotation's ticket: its lines and its due date.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(file.getPath()), 1);
        assertTrue(text, text.contains("Cotización") && text.contains("2 NIU") && text.contains("Arroz Costeno 1"));
        assertTrue(text, text.contains("Fecha de venc."));
        // Addressed to the customer, with the quotation's amounts and no payment.
        assertTrue(text, text.contains("Inversiones Andinas S.A.C.") && text.contains("RUC: 20512345678"));
        assertTrue(text, text.contains("Sub total S/ 8.31") && text.contains("Total S/ 9.80") && !text.contains("Vuelto"));
    }

    /** For the store's generic customer, who has no phone or e-mail, the quotation is saved too. */
    @Test
    public void quotationForTheGenericCustomer() {
        quoteRice(logInToDashboard(), "Persona natural", "00000000");
        waitFor(() -> backend.getSales().size() == 1);
        assertEquals(1, backend.getSales().get(0).get("customerId").getAsInt());
    }

    /** With no network, a customer the store has is filled in from the device's own list. */
    @Test
    public void offlineLookupFillsInAStoredCustomer() {
        DashboardActivity dashboard = logInToDashboard();
        System.setProperty("japistore.backend", "http://127.0.0.1:1");
        typeCustomer(dashboard, "Persona natural", "45678912");
        EditText name = customerForm.findViewById(R.id.ete_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("María", name.getText().toString());
        assertEquals("Quispe Rojas", ((EditText) customerForm.findViewById(R.id.ete_last_name)).getText().toString());
    }

    private CreateNewCustomerActivity customerForm;

    /**
     * In the quotation flow, picks two bags of rice, goes on from the cart (due date a week ahead)
     * and types the customer's document number; registers the customer and returns the success
     * screen.
     */
    private SuccessTransactionActivity quoteRice(DashboardActivity dashboard, String type, String document) {
        typeCustomer(dashboard, type, document);
        // Looked up once typing pauses: the store's customer fills the form, or for a new DNI the registry.
        EditText name = customerForm.findViewById(R.id.ete_name);
        waitFor(() -> name.getText().length() > 0);
        customerForm.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> shadowOf(customerForm).peekNextStartedActivity() != null);
        return start(SuccessTransactionActivity.class, shadowOf(customerForm).getNextStartedActivity());
    }

    /** In the quotation flow, picks two bags of rice, goes on from the cart and types the customer's document number. */
    private void typeCustomer(DashboardActivity dashboard, String type, String document) {
        dashboard.findViewById(R.id.tviQuotationFlow).performClick();
        idle();
        ShoppingCartActivity cart = cartWith(dashboard, "Arroz Costeño 1 kg", 2);
        cart.findViewById(R.id.btnNextFlow).performClick();
        idle();
        customerForm = start(CreateNewCustomerActivity.class, shadowOf(cart).getNextStartedActivity());

        Spinner types = customerForm.findViewById(R.id.spn_type_document);
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) types.setSelection(i);
        }
        idle();
        EditText number = customerForm.findViewById(R.id.ete_num_document);
        number.setText(document);
    }
}
