/*
 * Robolectric tests that drive the customer screens against the fake backend from BackendTestBase:
 * listing, searching and deleting customers, creating and editing them with a document lookup, the
 * detail tabs, picking a customer for a sale, and collecting and viewing debt payments. Each test
 * logs in, opens screens from the dashboard drawer or from a hand-built intent, and then works the
 * real views. Robolectric only records activities started by the app, so the tests build each next
 * screen from the recorded intent. After each step they poll with waitFor and check three places:
 * the backend's request log and stored data, the session's Realm through read, and what the lists
 * show through rows.
 */
package com.zallezo.japistore.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.MainApplication;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.AmortizationDebtsActivity;
import com.zallezo.japistore.app.ui.activity.CreateSaleFastActivity;
import com.zallezo.japistore.app.ui.activity.CustomerActivity;
import com.zallezo.japistore.app.ui.activity.CustomerDetailActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.FilterSalesActivity;
import com.zallezo.japistore.app.ui.activity.HistoryAmortizationActivity;
import com.zallezo.japistore.app.ui.activity.RegisterCustomerActivity;
import com.zallezo.japistore.app.ui.activity.SignatureActivity;
import com.zallezo.japistore.app.ui.activity.TransactionHistoryActivity;
import com.zallezo.japistore.app.ui.fragment.CustomerDetailFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerProductFragment;
import com.zallezo.japistore.app.ui.fragment.CustomerSalesFragment;
import com.zallezo.japistore.data.entity.CustomerEntity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.CustomerRealm;
import com.zallezo.japistore.salesdocs.FilterSalesTest;

import io.realm.Realm;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Function;

/** Jobs 29–34: the customers module, driven from the dashboard drawer (group "Clientes"). */
public class CustomersTest extends BackendTestBase {

    /** Job 29: the list searches Realm as the seller types; a delete reaches the server first. */
    @Test
    public void listSearchAndDeleteCustomers() {
        // Entry (1, 0) of the drawer is the customer list; openDebtsOfFirstDebtor uses entry (1,
        // 1) of the same group for amortizations.
        DashboardActivity dashboard = logInToDashboard();
        CustomerFragment fragment = (CustomerFragment) openDrawerEntry(dashboard, 1, 0);
        RecyclerView list = fragment.getView().findViewById(R.id.rviCustomers);
        // rows lays the list out again on every call, so polling it sees new adapter data; the
        // seeded data starts with three customers.
        waitFor(() -> rows(list) == 3);

        // Live search by surname, case-insensitive: only María Quispe Rojas.
        ((EditText) fragment.getView().findViewById(R.id.mEteSearch)).setText("quispe");
        // Search changes are polled rather than asserted at once, because the filtered list is
        // only seen after later work runs.
        waitFor(() -> rows(list) == 1);
        // A row shows the name as "surnames, names".
        assertEquals("Quispe Rojas, María", ((TextView) list.getChildAt(0).findViewById(R.id.tviName)).getText().toString());

        // She has no sales: the server deletes her, then Realm does.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The delete finishes later, so the Realm count for id 2 is polled; the next two checks
        // then show that the server got the DELETE and dropped the record.
        waitFor(() -> read(realm -> realm.where(CustomerRealm.class).equalTo("id", 2L).count()) == 0L);
        // Request log entries are "METHOD path" strings.
        assertTrue(backend.getRequests().contains("DELETE /orders.backend.example/customers/2"));
        assertTrue(backend.getCustomers().stream().noneMatch(c -> c.get("id").getAsInt() == 2));
        // The "quispe" search still applies, so removing its only match leaves the list empty.
        waitFor(() -> rows(list) == 0);

        // A customer with sales (Inversiones Andinas owes two invoices) is refused and kept.
        ((EditText) fragment.getView().findViewById(R.id.mEteSearch)).setText("20512345678");
        // The search also matches document numbers, so this number finds the one company customer.
        waitFor(() -> rows(list) == 1);
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The refusal comes as an alert dialog, so the test waits for the dialog to appear before
        // reading its message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains("tiene ventas asignadas"));
        // Kept in both stores: Realm still holds id 3, and the server holds two customers (three
        // seeded minus the one deleted above).
        assertEquals(1L, (long) read(realm -> realm.where(CustomerRealm.class).equalTo("id", 3L).count()));
        assertEquals(2, backend.getCustomers().size());
    }


    /**
     * Job 30: a new customer from the list. An unknown DNI leaves the form to be filled by hand
     * (warning shown); a DNI in the registry fills it from the lookup host, and saving stores the
     * customer on the server and in Realm.
     */
    @Test
    public void createCustomerWithDniLookup() {
        DashboardActivity dashboard = logInToDashboard();
        CustomerFragment fragment = (CustomerFragment) openDrawerEntry(dashboard, 1, 0);
        // The create button starts RegisterCustomerActivity; the test checks the recorded intent
        // and builds that activity from it.
        fragment.getView().findViewById(R.id.m_create_client).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RegisterCustomerActivity.class.getName(), started.getComponent().getClassName());
        RegisterCustomerActivity form = Robolectric.buildActivity(RegisterCustomerActivity.class, started).setup().get();
        // Pending main-thread work runs before the form's fields are read.
        idle();
        EditText document = form.findViewById(R.id.ete_num_document);
        EditText name = form.findViewById(R.id.ete_name);
        EditText lastName = form.findViewById(R.id.ete_last_name);

        // Not in the registry: nothing is filled and the "not validated" warning shows.
        document.setText("40000001");
        // Typing the document starts a lookup with codeCountry=PER; waiting for that request first
        // makes the warning check reflect the lookup's outcome.
        waitFor(() -> backend.getRequests().contains("GET /lookup.backend.example/api/dni/40000001?codeCountry=PER"));
        waitFor(() -> form.findViewById(R.id.img_warning).getVisibility() == View.VISIBLE);
        // Name stays empty because the registry had no match.
        assertEquals("", name.getText().toString());

        // Found: the form fills from the registry.
        document.setText("41234567");
        // This number is in the registry, so name, surname, phone and address fill in once the
        // lookup answers.
        waitFor(() -> "JORGE LUIS".equals(name.getText().toString()));
        assertEquals("HUAMAN TORRES", lastName.getText().toString());
        assertEquals("956123478", ((EditText) form.findViewById(R.id.ete_cel)).getText().toString());
        assertEquals("Av. Brasil 845, Jesús María", ((EditText) form.findViewById(R.id.ete_address)).getText().toString());
        // A successful lookup hides the warning again.
        assertEquals(View.GONE, form.findViewById(R.id.img_warning).getVisibility());

        form.findViewById(R.id.btnRegister).performClick();
        // The form finishes only after saving, so polling isFinishing waits for the save.
        waitFor(form::isFinishing);
        // The has("dni") check skips stored customers without that field, whose get would return
        // null.
        JsonObject saved = backend.getCustomers().stream().filter(c -> c.has("dni") && "41234567".equals(c.get("dni").getAsString())).findFirst().orElse(null);
        assertNotNull(saved);
        assertEquals("JORGE LUIS", saved.get("name").getAsString());
        assertEquals("HUAMAN TORRES", saved.get("lastname").getAsString());
        // The server record keeps flagTypePerson 1 for this document-based customer.
        assertEquals(1, saved.get("flagTypePerson").getAsInt());
        // copyFromRealm detaches the object, so it can still be read after read closes its Realm;
        // a managed object would not be usable after that.
        CustomerRealm local = read(realm -> realm.copyFromRealm(realm.where(CustomerRealm.class).equalTo("dni", "41234567").findFirst()));
        // The Realm id equals the server id, so the local row was written from the server's
        // answer.
        assertEquals(saved.get("id").getAsLong(), local.getId());
        assertEquals("Av. Brasil 845, Jesús María", local.getAddress());

        // The surname edited from the list's row reaches the server, Realm and the list.
        RecyclerView list = fragment.getView().findViewById(R.id.rviCustomers);
        ((EditText) fragment.getView().findViewById(R.id.mEteSearch)).setText("41234567");
        waitFor(() -> rows(list) == 1);
        // The row's edit button opens the same form with the customer loaded.
        list.getChildAt(0).findViewById(R.id.btn_editar).performClick();
        RegisterCustomerActivity edit = Robolectric.buildActivity(RegisterCustomerActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Waits until the edit form has loaded the stored surname before changing it.
        waitFor(() -> "HUAMAN TORRES".equals(((EditText) edit.findViewById(R.id.ete_last_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.ete_last_name)).setText("HUAMAN SOTO");
        edit.findViewById(R.id.btnRegister).performClick();
        waitFor(edit::isFinishing);
        assertEquals("HUAMAN SOTO", backend.getCustomers().stream().filter(c -> c.get("id").equals(saved.get("id"))).findFirst().get().get("lastname").getAsString());
        // The server keeps the uppercase input, while the row shows it in title case, as "Huaman
        // Soto, Jorge Luis".
        waitFor(() -> rows(list) == 1 && "Huaman Soto, Jorge Luis".equals(((TextView) list.getChildAt(0).findViewById(R.id.tviName)).getText().toString()));
    }

    /**
     * Job 30, offline: from a sale (flow 876) with no network, the typed customer is handed back
     * to the sale (result 4325) instead of being saved.
     */
    @Test
    public void registerCustomerOfflineReturnsItToTheSale() {
        // Login happens before the property change, so login itself goes through the fake backend.
        logInToDashboard();
        // From here the backend property points at loopback port 1, where nothing is expected to
        // listen, so calls fail as if offline.
        System.setProperty("japistore.backend", "http://127.0.0.1:1");
        // As CreateSaleFastActivity opens it for an unknown DNI.
        Intent register = new Intent(app, RegisterCustomerActivity.class)
                .putExtra(CreateSaleFastActivity.FLOW_EXTRA_KEY, 876)
                .putExtra("DOCUMENT_NUMBER", "40000002")
                .putExtra("TYPE_DOCUMENT", 1);
        // The intent carries flow 876 and the document extras the sale would send, so the form
        // opens with the number already set.
        RegisterCustomerActivity form = Robolectric.buildActivity(RegisterCustomerActivity.class, register).setup().get();
        // Advances the main looper's clock by 600 ms, so any work posted with a delay runs and the
        // failed lookup can show the warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> form.findViewById(R.id.img_warning).getVisibility() == View.VISIBLE);

        ((EditText) form.findViewById(R.id.ete_name)).setText("Rosa");
        ((EditText) form.findViewById(R.id.ete_last_name)).setText("Flores Paz");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(form::isFinishing);
        // Offline, the form returns result 4325 with the typed customer as a serializable extra
        // instead of saving.
        assertEquals(4325, shadowOf(form).getResultCode());
        CustomerEntity customer = (CustomerEntity) shadowOf(form).getResultIntent().getSerializableExtra("customer");
        assertEquals("40000002", customer.getDni());
        assertEquals("Rosa", customer.getName());
        assertEquals("Flores Paz", customer.getLastName());
        // The server still holds its three seeded customers, so nothing was sent.
        assertEquals(3, backend.getCustomers().size());
    }

    /**
     * Job 31: a row opens the customer's detail: the form tab (an edit reaches the server and
     * Realm), the sales tab and the products tab, from the server's data.
     */
    @Test
    public void customerDetailTabs() {
        DashboardActivity dashboard = logInToDashboard();
        CustomerFragment fragment = (CustomerFragment) openDrawerEntry(dashboard, 1, 0);
        RecyclerView list = fragment.getView().findViewById(R.id.rviCustomers);
        ((EditText) fragment.getView().findViewById(R.id.mEteSearch)).setText("andinas");
        waitFor(() -> rows(list) == 1);
        // The row's see button starts CustomerDetailActivity, which is built from the recorded
        // intent.
        list.getChildAt(0).findViewById(R.id.m_see_button).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, started).setup().get();
        idle();
        assertEquals("Inversiones Andinas S.A.C.", ((TextView) detail.findViewById(R.id.m_customer_detail_title)).getText().toString());
        TabLayout tabs = detail.findViewById(R.id.tabs);
        // Three tabs: detail, "Ventas" at index 1, and products.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ventas", tabs.getTabAt(1).getText().toString());

        // Sales: both credit invoices, newest first, and their total.
        View sales = tab(detail, CustomerSalesFragment.class);
        RecyclerView salesList = sales.findViewById(R.id.m_recycler_customer_sales);
        // Both of the company's credit invoices load from the server.
        waitFor(() -> rows(salesList) == 2);
        assertEquals("F002-15", ((TextView) salesList.getChildAt(0).findViewById(R.id.m_doc_product)).getText().toString());
        assertEquals("Parcial", ((TextView) salesList.getChildAt(1).findViewById(R.id.m_date_product)).getText().toString());
        // contains is used because the total carries text around the amount.
        assertTrue(((TextView) sales.findViewById(R.id.m_sales_total)).getText().toString().contains("349.00"));
        // Scrolled to its end, then filtered to invoices: the list starts again with both, and
        // its next page is asked for with the same filter.
        scrollToEnd(sales, "page=2");
        // Filtering reloads the first page: both invoices again, then the next page is requested
        // with typeDocumentIds=1.
        filterSales(detail, sales, "Factura", "typeDocumentIds=1");
        assertEquals(2, rows(salesList));
        scrollToEnd(sales, "typeDocumentIds=1");
        // Boletas: she has none.
        filterSales(detail, sales, "Boleta de venta", "typeDocumentIds=2");
        // The boleta filter finds none for this customer.
        assertEquals(0, rows(salesList));

        // Products: the three lines sold to the customer.
        View products = tab(detail, CustomerProductFragment.class);
        RecyclerView productList = products.findViewById(R.id.m_recycler_customer_products);
        // Three product lines are sold to this customer; their total, 349.00, matches the sales
        // tab's total.
        waitFor(() -> rows(productList) == 3);
        assertEquals("Productos: 3", ((TextView) products.findViewById(R.id.m_product_size)).getText().toString());
        assertTrue(((TextView) products.findViewById(R.id.m_product_total)).getText().toString().contains("349.00"));
        // The search field is offered: by name, the two lines of rice.
        EditText search = products.findViewById(R.id.mEteSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("arroz");
        // Asserted at once, without waitFor, so the product search filters the loaded lines on the
        // main thread; two of the three match "arroz".
        assertEquals(2, rows(productList));

        // Detail: the form shows the company; a new phone is saved.
        View form = tab(detail, CustomerDetailFragment.class);
        // The detail form shows the company's document number.
        assertEquals("20512345678", ((EditText) form.findViewById(R.id.ete_num_document)).getText().toString());
        ((EditText) form.findViewById(R.id.ete_cel)).setText("014567999");
        form.findViewById(R.id.btnRegister).performClick();
        // The update is confirmed by a toast; the checks below see it as a PATCH to customer 3.
        waitFor(() -> "Cliente actualizado".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.getRequests().contains("PATCH /orders.backend.example/customers/3"));
        // Index 2 relies on the server keeping seed order; nothing is deleted in this test, so it
        // is customer 3.
        assertEquals("014567999", backend.getCustomers().get(2).get("phone").getAsString());
        assertEquals("014567999", read(realm -> realm.where(CustomerRealm.class).equalTo("id", 3L).findFirst().getPhone()));
    }

    /** Job 32: the sale's customer picker returns the tapped customer as the CUSTOMER extra. */
    @Test
    public void pickCustomer() {
        logInToDashboard();
        // As CreateSaleFastActivity opens it (flow 876, request 312).
        Intent pick = new Intent(app, CustomerActivity.class).putExtra(CreateSaleFastActivity.FLOW_EXTRA_KEY, 876);
        // Built directly with flow 876, so no request code applies here.
        CustomerActivity picker = Robolectric.buildActivity(CustomerActivity.class, pick).setup().get();
        idle();
        RecyclerView list = picker.findViewById(R.id.rviCustomers);
        ((EditText) picker.findViewById(R.id.mEteSearch)).setText("45678912");
        waitFor(() -> rows(list) == 1);
        // In picker mode, tapping the row itself selects the customer.
        list.getChildAt(0).performClick();

        // Checked without waiting, so the pick finishes the activity during the click.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result extra is named CUSTOMER, not "customer" as in the offline register flow.
        CustomerEntity picked = (CustomerEntity) shadowOf(picker).getResultIntent().getSerializableExtra("CUSTOMER");
        assertEquals(2L, picked.getId());
        assertEquals("María", picked.getName());
        assertEquals("45678912", picked.getDni());
    }

    /**
     * Job 33: the seller collects S/ 150 from Inversiones Andinas: spread over the next unpaid
     * quotas of F002-12, signed, and registered on the server.
     */
    @Test
    public void collectDebtPayment() {
        AmortizationDebtsActivity debts = openDebtsOfFirstDebtor(logInToDashboard());
        assertEquals("Inversiones Andinas S.A.C.", ((TextView) debts.findViewById(R.id.tviClient)).getText().toString());
        // 249.00 is the 349.00 invoiced minus the 100 already paid on quota 1.
        assertEquals("249.00", ((TextView) debts.findViewById(R.id.tviTotalDebt)).getText().toString());
        RecyclerView documents = debts.findViewById(R.id.rviDebts);
        waitFor(() -> rows(documents) == 2);

        // Expand F002-12: quota 1 is paid, 2 and 3 are open.
        assertEquals("F002-12", ((TextView) documents.getChildAt(0).findViewById(R.id.tviCode)).getText().toString());
        // Expanding F002-12 inserts its three quotas below it: 2 document rows + 3 quota rows = 5
        // rows.
        documents.getChildAt(0).performClick();
        waitFor(() -> rows(documents) == 5);
        assertEquals("Pagado", ((TextView) documents.getChildAt(1).findViewById(R.id.tviPaymentState)).getText().toString());
        // Row 1 is quota 1; a paid quota has no checkbox.
        assertEquals(View.GONE, documents.getChildAt(1).findViewById(R.id.checkbox).getVisibility());

        // 150 covers quota 2 (100) and goes to quota 3 (50); quotas are taken in order only.
        EditText amount = debts.findViewById(R.id.eteAmountToPay);
        // Row order is now: 0 F002-12, 1 quota 1, 2 quota 2, 3 quota 3, 4 the second invoice.
        amount.setText("150");
        ((CheckBox) documents.getChildAt(3).findViewById(R.id.checkbox)).setChecked(true);
        // Quota 3 cannot be checked while quota 2 is still open.
        assertFalse(((CheckBox) documents.getChildAt(3).findViewById(R.id.checkbox)).isChecked());
        ((CheckBox) documents.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        // Quota 2 takes 100 of the 150, leaving 50.00 in the field.
        assertEquals("50.00", amount.getText().toString());
        ((CheckBox) documents.getChildAt(3).findViewById(R.id.checkbox)).setChecked(true);
        // Quota 3 takes the remaining 50, so it is only part paid and the field reads 0.00.
        assertEquals("0.00", amount.getText().toString());

        // The confirm dialog shows the whole 150.00 being paid, not the field's remainder.
        debts.findViewById(R.id.rlaAmortize).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tviAmount)).getText().toString().contains("150.00"));
        // Accepting starts SignatureActivity, with the document code as its concept.
        confirm.findViewById(R.id.butAccept).performClick();
        Intent toSignature = shadowOf(debts).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), toSignature.getComponent().getClassName());

        // The customer signs; the signature is uploaded and the debts screen submits the payment.
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, toSignature).setup().get();
        idle();
        assertEquals("F002-12", ((TextView) signature.findViewById(R.id.tviConcept)).getText().toString());
        signature.findViewById(R.id.btnAcept).performClick();
        // Confirming the signature uploads it and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();
        waitFor(signature::isFinishing);
        assertEquals(1, backend.getUploads().size());
        // The upload's name is signature_ followed by digits and .jpg.
        assertTrue(backend.getUploads().get(0).get("name").getAsString().matches("signature_\\d+\\.jpg"));
        // The signature screen starts the debts screen again; this new instance sends the payment
        // when it is built.
        Intent back = shadowOf(signature).getNextStartedActivity();
        AmortizationDebtsActivity submitted = Robolectric.buildActivity(AmortizationDebtsActivity.class, back).setup().get();
        waitFor(() -> backend.getAmortizations().size() == 1);
        waitFor(() -> "Amortización registrada".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject payment = backend.getAmortizations().get(0);
        assertEquals(150f, payment.get("amount").getAsFloat(), 0.001f);
        // Type 1 is the cash payment type, as in payAtTheOffice.
        assertEquals(1, payment.get("typePaymentId").getAsInt());
        // Stripping everything up to the host segment from urlImage leaves the upload's key, which
        // links the payment to the signature.
        assertEquals(backend.getUploads().get(0).get("key").getAsString(),
                payment.get("urlImage").getAsString().replaceAll("^.*/factory.backend.example/", ""));
        // Sale 901 is F002-12: quota index 1 got 100 and index 2 got 50, the split the checkboxes
        // showed.
        JsonObject invoice = backend.getCreditSale(901);
        assertEquals(100f, invoice.getAsJsonArray("quotas").get(1).getAsJsonObject().get("amountPayment").getAsFloat(), 0.001f);
        assertEquals(50f, invoice.getAsJsonArray("quotas").get(2).getAsJsonObject().get("amountPayment").getAsFloat(), 0.001f);
        // The new screen shows 249.00 - 150.00 = 99.00.
        assertEquals("99.00", ((TextView) submitted.findViewById(R.id.tviTotalDebt)).getText().toString());
    }

    /**
     * Job 34: a payment collected at the office on F002-12 shows in the invoice's payment history
     * (from the debts screen) and in the customer's amortization history (from the list).
     */
    @Test
    public void paymentHistory() throws IOException {
        DashboardActivity dashboard = logInToDashboard();
        // Pays 60 toward quota 2 of document 901 before any screen opens, so both history screens
        // must load it from the server.
        payAtTheOffice("{\"customerId\":3,\"currency\":\"PEN\",\"documents\":[{\"salDocumentId\":901,\"caDocumentId\":901,"
                + "\"payments\":[{\"id\":2,\"amount\":100,\"amountPayment\":60,\"expirationDate\":\"2024-05-01\"}]}]}");

        AmortizationDebtsActivity debts = openDebtsOfFirstDebtor(dashboard);
        RecyclerView documents = debts.findViewById(R.id.rviDebts);
        waitFor(() -> rows(documents) == 2);
        // The document row's amount opens its payment history.
        documents.getChildAt(0).findViewById(R.id.tviViewAmount).performClick();
        Intent started = shadowOf(debts).getNextStartedActivity();
        TransactionHistoryActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class, started).setup().get();
        // The title is built from the document code.
        assertEquals("PAGOS DE F002-12", ((TextView) history.findViewById(R.id.titleHistory)).getText().toString());
        RecyclerView payments = history.findViewById(R.id.rviTransactions);
        waitFor(() -> rows(payments) == 1);
        assertEquals("S/60.00", ((TextView) payments.getChildAt(0).findViewById(R.id.tviAmount)).getText().toString());
        assertEquals("Efectivo", ((TextView) payments.getChildAt(0).findViewById(R.id.tviTypePayments)).getText().toString());
        // The history comes from the transactions request for document 901, module 1.
        assertTrue(backend.getRequests().contains("GET /orders.backend.example/transactions-related/901/module/1"));

        // The customer's history of payments, from the amortizations list.
        RecyclerView debtors = dashboard.findViewById(R.id.rviAmortizations);
        // btnListAmortiz opens the customer's payment history, while btnListQuota opens the debts.
        debtors.getChildAt(0).findViewById(R.id.btnListAmortiz).performClick();
        started = shadowOf(dashboard).getNextStartedActivity();
        HistoryAmortizationActivity all = Robolectric.buildActivity(HistoryAmortizationActivity.class, started).setup().get();
        RecyclerView rows = all.findViewById(R.id.rviHistory);
        // One history row: the single 60.00 payment, on F002-12.
        waitFor(() -> rows(rows) == 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tviAmount)).getText().toString().contains("60.00"));
        assertEquals("F002-12", ((TextView) rows.getChildAt(0).findViewById(R.id.tviDocuments)).getText().toString());
    }

    // ===== helpers =====

    /** A payment registered on the server from another device (cash, type 1). */
    private void payAtTheOffice(String json) throws IOException {
        // Posts straight to the backend, bypassing the app, with the first token the fake backend
        // issued.
        Request request = new Request.Builder()
                .url(backend.url() + "/orders.backend.example/amortizations-multiple/1")
                .header("Authorization", "Bearer " + backend.tokens().get(0))
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        // try-with-resources closes the response; a status that is not successful fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    /** Opens Amortizaciones (M13) and the debts of its first customer. */
    private static AmortizationDebtsActivity openDebtsOfFirstDebtor(DashboardActivity dashboard) {
        Fragment fragment = openDrawerEntry(dashboard, 1, 1);
        RecyclerView debtors = fragment.getView().findViewById(R.id.rviAmortizations);
        // Exactly one debtor is expected, and its first row is used.
        waitFor(() -> rows(debtors) == 1);
        debtors.getChildAt(0).findViewById(R.id.btnListQuota).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        AmortizationDebtsActivity debts = Robolectric.buildActivity(AmortizationDebtsActivity.class, started).setup().get();
        idle();
        return debts;
    }

    /** Lays the list out on a phone-sized screen and returns how many rows it shows. */
    private static int rows(RecyclerView list) {
        // Measuring and laying out at 1080×1920 makes the list bind rows for its current data;
        // getChildCount counts only rows that fit, so a longer list would be undercounted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    /** Filters the sales tab to that document type only and waits for the list asked for with that parameter. */
    private void filterSales(CustomerDetailActivity detail, View salesTab, String type, String parameter) {
        detail.findViewById(R.id.m_btn_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        FilterSalesActivity filter = Robolectric.buildActivity(FilterSalesActivity.class, request.intent).setup().get();
        LinearLayout types = filter.findViewById(R.id.containerTypeDocument);
        // Every type box is cleared first, so only the one chosen type is left checked.
        for (int i = 0; i < types.getChildCount(); i++) ((CheckBox) types.getChildAt(i).findViewById(R.id.checkBoxFilter)).setChecked(false);
        // FilterSalesTest.box finds the type's checkbox by its label.
        FilterSalesTest.box(types, type).setChecked(true);
        filter.findViewById(R.id.mBtnFilter).performClick();
        // receiveResult hands the filter's result to the detail activity as if the started
        // activity had returned it.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Waits for both the filtered request and the hidden loading view, so the list shows the
        // new page before it is counted.
        waitFor(() -> backend.getRequests().stream().anyMatch(r -> r.contains(parameter))
                && salesTab.findViewById(R.id.rlayLoading).getVisibility() == View.GONE);
    }

    /** Shows one row of the sales tab's list, scrolls it down and waits for its page 2, asked for with that parameter. */
    private void scrollToEnd(View salesTab, String parameter) {
        RecyclerView list = salesTab.findViewById(R.id.m_recycler_customer_sales);
        // Laying the list out one row high makes its end reachable, so scrolling by 100 px reaches
        // the bottom and asks for the next page.
        list.layout(0, 0, 1080, list.getChildAt(0).getHeight());
        list.scrollBy(0, 100);
        // The request must be customer 3's sales, page 2, and contain the parameter; called with
        // "page=2", it checks only the paging.
        waitFor(() -> backend.getRequests().stream().anyMatch(r -> r.startsWith("GET /orders.backend.example/customer/3/sales?")
                && r.contains("page=2") && r.contains(parameter))
                && salesTab.findViewById(R.id.rlayLoading).getVisibility() == View.GONE);
    }

    /** The view of the detail tab shown by the given fragment class. */
    private static View tab(CustomerDetailActivity detail, Class<? extends Fragment> type) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        // Fails the test, naming the missing tab type.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Reads the session's Realm. */
    private <T> T read(Function<Realm, T> query) {
        UserSession session = AppPreferences.getUserSession(app);
        // Opens the Realm for the session's user and warehouse with the app's own config;
        // try-with-resources closes it, so a query must return plain values or detached copies.
        try (Realm realm = Realm.getInstance(MainApplication.buildRealmConfig(session.getId(), session.getWarWarehousesId()))) {
            return query.apply(realm);
        }
    }
}
