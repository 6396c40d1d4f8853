/*
 * Four report and closing scenarios, each starting from a login and from sales or a treasury state
 * made through TreasuryTest helpers. Sales feed the report Z fragment, whose totals, document-type
 * rows and chart open ReportZDetailActivity. A closed cash box appears in the history, and its
 * detail is filtered through CashFilterActivity and the result it returns. Robolectric launches no
 * started activity, so each test builds the next screen from the recorded intent and waits on
 * backend lists before asserting.
 */
package com.zallezo.japistore.treasury;

import static com.zallezo.japistore.treasury.TreasuryTest.closeCashBox;
import static com.zallezo.japistore.treasury.TreasuryTest.openTreasury;
import static com.zallezo.japistore.treasury.TreasuryTest.text;
import static com.zallezo.japistore.treasury.TreasuryTest.treasuryAfterASale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowToast;
import android.widget.LinearLayout;
import androidx.fragment.app.DialogFragment;
import com.zallezo.japistore.app.ui.activity.CashClosingHistoryActivity;
import com.zallezo.japistore.app.ui.activity.CashClosingHistoryDetailActivity;
import com.zallezo.japistore.app.ui.activity.CashFilterActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.ReportZDetailActivity;
import com.zallezo.japistore.app.ui.fragment.ReportZFragment;


import org.junit.Test;

/** Jobs 61, 55, 62, 54: the day's report Z, the cash-closing history and the closing by transfer. */
public class CashReportsTest extends BackendTestBase {

    /** Job 61: M22 shows the day's sales, taxes and totals by document and payment type. */
    @Test
    public void showsTheDaysReportZ() {
        DashboardActivity dashboard = logInToDashboard();
        sell(1, 2f); // 2 sodas at 2.50
        sell(2, 1f); // 1 rice at 4.90
        // The report opens only after the backend holds both sales, or its totals would come out
        // short.
        waitFor(() -> backend.getSales().size() == 2);

        ReportZFragment report = (ReportZFragment) openDrawerEntry(dashboard, 0, 2);
        View screen = report.getView();
        // 9.90 is 2 × 2.50 plus 4.90; with no return, sales and total agree.
        waitFor(() -> "Total S/ 9.90".equals(text(screen, R.id.report_z_view_total)));
        assertEquals("S/ 9.90", text(screen, R.id.report_z_view_sales_sales));
        assertEquals("S/ 0.00", text(screen, R.id.report_z_view_sale_return));
        assertEquals("S/ 9.90", text(screen, R.id.report_z_view_total_total));
        assertEquals("S/ 1.51", text(screen, R.id.report_z_view_taxes_total));
        // One document type (sale notes) and one payment type (cash).
        assertEquals(1, rows(screen.findViewById(R.id.report_z_view_recycler_type)).getChildCount());
        assertEquals(1, rows(screen.findViewById(R.id.report_z_view_recycler_amount)).getChildCount());
        // The no-data message is hidden because a payment row exists.
        assertEquals(View.GONE, screen.findViewById(R.id.report_z_view_amount_no_data).getVisibility());
        // The report must have been requested from the backend by POST on a sale path ending in
        // report-z.
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.startsWith("POST /orders.backend.example/sale/") && r.contains("/report-z")));
    }

    /** Job 55: a closing shows in the history; its detail lists its movements, filtered by type. */
    @Test
    public void browsesTheCashClosingHistory() {
        DashboardActivity dashboard = logInToDashboard();
        // treasuryAfterASale leaves a treasury screen with one sale; closing it gives the 5.00 end
        // amount checked in the history row.
        View screen = treasuryAfterASale(app, backend, dashboard);
        closeCashBox(dashboard, screen);
        waitFor(() -> backend.getClosings().size() == 1);

        screen.findViewById(R.id.mBtnHistoryCash).performClick();
        CashClosingHistoryActivity history = Robolectric.buildActivity(CashClosingHistoryActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        RecyclerView closings = history.findViewById(R.id.rviCashBox);
        // rows lays the list out; without that, getChildCount stays 0.
        waitFor(() -> rows(closings).getChildCount() == 1);
        assertTrue(text(closings.getChildAt(0), R.id.tviEndAmount).endsWith("5.00"));
        assertTrue(text(closings.getChildAt(0), R.id.tviEmployeeName).startsWith("Lucía"));

        // Each history row's detail icon starts the closing's detail, built here from the history
        // screen's recorded intent.
        closings.getChildAt(0).findViewById(R.id.iviDetailCashClosing).performClick();
        CashClosingHistoryDetailActivity detail = Robolectric.buildActivity(CashClosingHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView movements = detail.findViewById(R.id.rviListSummary);
        waitFor(() -> rows(movements).getChildCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.textMessage).getVisibility());

        // Filter by Visa: the closing's sale was paid in cash; by cash it shows again.
        filter(detail, "Visa");
        // Visa matches none of the closing's movements, so the message shows instead of rows.
        waitFor(() -> detail.findViewById(R.id.textMessage).getVisibility() == View.VISIBLE);
        filter(detail, "Efectivo");
        waitFor(() -> movements.getVisibility() == View.VISIBLE && rows(movements).getChildCount() == 1);
        // Filter by expenses: the closing had none.
        filter(detail, "Egreso");
        waitFor(() -> detail.findViewById(R.id.textMessage).getVisibility() == View.VISIBLE);
        // With no match the list itself is hidden, not just emptied.
        assertEquals(View.GONE, movements.getVisibility());
    }

    /** The closing's detail opened with no closing given closes itself. */
    @Test
    public void closingDetailWithoutAClosingCloses() {
        logInToDashboard();
        // Built with no intent extras, the detail finishes during setup.
        assertTrue(Robolectric.buildActivity(CashClosingHistoryDetailActivity.class).setup().get().isFinishing());
    }

    /** Job 62: the report Z's chart opens the day's documents; a document type row opens only that type's. */
    @Test
    public void listsTheDocumentsOfTheReportZ() {
        DashboardActivity dashboard = logInToDashboard();
        // One NTV and two BOL sales are made; the newest BOL is annulled below, so only 2 document
        // types and 9.90 remain.
        sell(1, 2f, "NTV");
        sell(2, 1f, "BOL");
        // A third one, annulled from the day's sales (the newest row): it is no document of the report.
        sell(3, 1f, "BOL");
        waitFor(() -> backend.getSales().size() == 3);
        RecyclerView sales = openDrawerEntry(dashboard, 0, 1).getView().findViewById(R.id.rviSales);
        waitFor(() -> rows(sales).getChildCount() == 3);
        // Row 0 is the newest sale, the third one; its delete button opens a dialog that takes a
        // comment.
        sales.getChildAt(0).findViewById(R.id.m_btn_delete_sale).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.eteComment)).setText("Precio errado");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        // The third sale in the backend list must reach state 3 before the report is opened.
        waitFor(() -> backend.getSales().get(2).get("salStatesId").getAsInt() == 3);
        ReportZFragment report = (ReportZFragment) openDrawerEntry(dashboard, 0, 2);
        View screen = report.getView();
        RecyclerView types = screen.findViewById(R.id.report_z_view_recycler_type);
        // Two type rows, NTV and BOL; the annulled sale adds none.
        waitFor(() -> rows(types).getChildCount() == 2);

        // Clicking the chart container opens the detail for every document of the day.
        screen.findViewById(R.id.report_z_view_char_container).performClick();
        ReportZDetailActivity all = Robolectric.buildActivity(ReportZDetailActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // 9.90 over 2 documents: the annulled sale is neither counted nor listed.
        waitFor(() -> "Total S/ 9.90".equals(text(all.getWindow().getDecorView(), R.id.report_z_detail_amount)));
        assertEquals(2, rows(all.findViewById(R.id.report_z_detail_recycler)).getChildCount());

        // Finds the type row whose title contains Boleta; clicking it opens the same detail
        // limited to that type.
        View boleta = null;
        for (int i = 0; i < types.getChildCount(); i++)
            if (text(types.getChildAt(i), R.id.report_z_type_title).contains("Boleta")) boleta = types.getChildAt(i);
        boleta.performClick();
        ReportZDetailActivity byType = Robolectric.buildActivity(ReportZDetailActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // 4.90 is the one BOL left, the rice, once the other BOL is annulled.
        waitFor(() -> "Total S/ 4.90".equals(text(byType.getWindow().getDecorView(), R.id.report_z_detail_amount)));
        RecyclerView documents = rows(byType.findViewById(R.id.report_z_detail_recycler));
        assertEquals(1, documents.getChildCount());
        assertEquals("BOL", text(documents.getChildAt(0), R.id.report_z_detail_item_code));
    }

    /** Job 54: closing by transfer keeps the amount typed in the cash box and sends the rest to another one. */
    @Test
    public void closesTheCashBoxByTransfer() {
        DashboardActivity dashboard = logInToDashboard();
        View screen = treasuryAfterASale(app, backend, dashboard);

        // Close box opens a bottom sheet tagged TreasureBottomSheet; its option 1 and its accept
        // button lead to the transfer form tagged TTransfer.
        screen.findViewById(R.id.mBtnCloseBox).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("TreasureBottomSheet");
        sheet.getDialog().findViewById(R.id.treasury_option_1).performClick();
        idle();
        sheet.getDialog().findViewById(R.id.accept_button).performClick();
        idle();
        View transfer = dashboard.getSupportFragmentManager().findFragmentByTag("TTransfer").getView();
        Spinner cashes = transfer.findViewById(R.id.spn_warehouse);
        // The other cash boxes, after the prompt; the close waits for one to be chosen.
        waitFor(() -> cashes.getCount() == 3);
        // Position 1 maps to cash id 2, the transferCashId the closing records.
        assertEquals("Caja secundaria", cashes.getItemAtPosition(1));
        // The close button stays disabled while no cash box is chosen.
        assertTrue(!transfer.findViewById(R.id.close_button).isEnabled());
        ((EditText) transfer.findViewById(R.id.close_box_amount)).setText("1");
        idle();
        // Typing 1 leaves 4.00 to transfer: the 5.00 in the box less the 1 kept.
        assertEquals("4.00", text(transfer, R.id.close_transfer_amount));
        cashes.setSelection(1);
        idle();
        transfer.findViewById(R.id.close_button).performClick();
        idle();
        // Closing asks for a final confirmation, whose accept button uses a different id from the
        // other dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();
        waitFor(() -> backend.getClosings().size() == 1);
        JsonObject closing = backend.getClosings().get(0);
        // The closing keeps 1 in the box and points at cash 2; the 4 arrives there as the first
        // movement.
        assertEquals(1f, closing.get("endAmount").getAsFloat(), 0.001f);
        assertEquals(2, closing.get("transferCashId").getAsInt());
        JsonObject income = backend.getMovements().get(0);
        assertEquals(2, income.get("cashId").getAsInt());
        assertEquals(4f, income.get("amount").getAsFloat(), 0.001f);
        // The transfer form is removed once the close succeeds.
        waitFor(() -> dashboard.getSupportFragmentManager().findFragmentByTag("TTransfer") == null);
        assertEquals("Cierre de caja existoso", ShadowToast.getTextOfLatestToast());
    }

    // ----- helpers -----

    /** Opens the detail's filter, ticks only the boxes with the given labels and applies it. */
    private static void filter(CashClosingHistoryDetailActivity detail, String... labels) {
        detail.findViewById(R.id.imgFilter).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivity();
        CashFilterActivity filter = Robolectric.buildActivity(CashFilterActivity.class, asked).setup().get();
        LinearLayout payments = filter.findViewById(R.id.llaTypePayments);
        LinearLayout types = filter.findViewById(R.id.llaTypeMovements);
        // The filter builds its checkboxes after loading, so it waits until payment types exist
        // and both movement types are present.
        waitFor(() -> payments.getChildCount() > 0 && types.getChildCount() == 2);
        for (LinearLayout list : new LinearLayout[] {payments, types})
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox box = list.getChildAt(i).findViewById(R.id.checkBoxFilter);
                // Every box is set either way, so a label not given ends unticked even if it
                // started ticked.
                box.setChecked(java.util.Arrays.asList(labels).contains(box.getText().toString()));
            }
        filter.findViewById(R.id.mBtnFilter).performClick();
        // Applying the filter finishes the screen with a result intent.
        assertTrue(filter.isFinishing());
        // Robolectric delivers no activity result by itself, so the filter's result is handed to
        // the detail here.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }
    private static RecyclerView rows(RecyclerView list) {
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures itself freely before the
        // fixed 1080 by 1920 layout creates its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private void sell(int productId, float quantity) {
        // NTV is the document type used when none is given.
        TreasuryTest.sell(app, productId, quantity, "NTV");
    }

    private void sell(int productId, float quantity, String typeDocument) {
        TreasuryTest.sell(app, productId, quantity, typeDocument);
    }

}
