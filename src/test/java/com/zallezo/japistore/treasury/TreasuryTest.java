package com.zallezo.japistore.treasury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.zallezo.japistore.salesdocs.SalesDocs;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.google.gson.JsonObject;
import com.zallezo.japistore.app.ui.activity.CreateIncomeExpenseActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.DetailTreasuryActivity;
import com.zallezo.japistore.app.ui.activity.FilterTransactionActivity;
import com.zallezo.japistore.app.ui.fragment.TreasuryFragment;
import com.zallezo.japistore.workers.SyncSaleWorker;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 50–55: the treasury (M19) of the seller's cash box, computed by the server. */
public class TreasuryTest extends BackendTestBase {

    /** Job 50 (+52): the cash summary of the day's sales, its pie chart, and a slice's movements. */
    @Test
    public void summarisesTheCashBoxAndOpensTheIncomes() {
        DashboardActivity dashboard = logInToDashboard();
        sell(1, 2f); // 2 sodas at 2.50, paid in cash
        sell(2, 1f); // 1 rice at 4.90
        waitFor(() -> backend.getSales().size() == 2);

        TreasuryFragment treasury = openTreasury(dashboard);
        View screen = treasury.getView();
        waitFor(() -> "S/ 9.90".equals(text(screen, R.id.textAmountTotal)));
        assertEquals("S/ 9.90", text(screen, R.id.mDailySale));
        // One row per payment type: all of it in cash.
        RecyclerView rows = screen.findViewById(R.id.rviListSummary);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1000);
        assertEquals(1, rows.getChildCount());
        assertEquals("Efectivo", text(rows.getChildAt(0), R.id.textPayment));
        assertEquals("S/ 9.90", text(rows.getChildAt(0), R.id.textAmount));
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.startsWith("POST /orders.backend.example/cash/1/report?employeeId=1")));

        // Tapping the incomes slice opens its movements.
        tap(screen.findViewById(R.id.pieChart), 0.55f, 0.3f);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DetailTreasuryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type_movement", -1));
        assertEquals(9.9f, next.getFloatExtra("amount_movement", 0f), 0.001f);

        // Job 52: their filter offers the server's modules and bank transaction types.
        DetailTreasuryActivity movements = Robolectric.buildActivity(DetailTreasuryActivity.class, next).setup().get();
        RecyclerView sales = movements.findViewById(R.id.rviListSummary);
        waitFor(() -> sales.getAdapter() != null && sales.getAdapter().getItemCount() == 2);
        movements.findViewById(R.id.imgFilter).performClick();
        Intent filtering = shadowOf(movements).getNextStartedActivity();
        FilterTransactionActivity filter = Robolectric.buildActivity(FilterTransactionActivity.class, filtering).setup().get();
        LinearLayout types = filter.findViewById(R.id.containerTypePayment);
        waitFor(() -> types.getChildCount() == 3 && ((LinearLayout) filter.findViewById(R.id.containerModule)).getChildCount() == 3);
        assertEquals("Depósito", ((TextView) types.getChildAt(1).findViewById(R.id.checkBoxFilter)).getText().toString());
        // Card payments only: the cash sales leave the list.
        ((CheckBox) types.getChildAt(0).findViewById(R.id.checkBoxFilter)).setChecked(true);
        filter.findViewById(R.id.mBtnFilter).performClick();
        shadowOf(movements).receiveResult(filtering, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> sales.getVisibility() == View.GONE && movements.findViewById(R.id.textMessage).getVisibility() == View.VISIBLE);
    }

    /** Job 51: an income recorded in the cash box reaches the server and changes the totals. */
    @Test
    public void recordsAnIncomeInTheCashBox() {
        DashboardActivity dashboard = logInToDashboard();
        sell(1, 2f);
        waitFor(() -> backend.getSales().size() == 1);
        TreasuryFragment treasury = openTreasury(dashboard);
        View screen = treasury.getView();
        waitFor(() -> "S/ 5.00".equals(text(screen, R.id.textAmountTotal)));

        screen.findViewById(R.id.btnCreateIncome).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        CreateIncomeExpenseActivity form = Robolectric.buildActivity(CreateIncomeExpenseActivity.class, next).setup().get();
        Spinner payment = form.findViewById(R.id.spnTypePayment);
        Spinner currency = form.findViewById(R.id.spnCurrency);
        Spinner origin = form.findViewById(R.id.spnOrigin);
        waitFor(() -> payment.getCount() > 1 && currency.getCount() > 1 && origin.getCount() > 1);
        // Cash payment types only: the bank ones belong to the bank flow.
        assertEquals(2, payment.getCount());
        payment.setSelection(1);
        currency.setSelection(1);
        origin.setSelection(2);
        idle();
        ((EditText) form.findViewById(R.id.eteImport)).setText("20");
        form.findViewById(R.id.btnDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.btnAccept).performClick();
        waitFor(form::isFinishing);

        JsonObject income = backend.getMovements().get(0);
        assertEquals(20f, income.get("amount").getAsFloat(), 0.001f);
        assertEquals("PEN", income.get("currency").getAsString());
        assertEquals(1, income.get("cashId").getAsInt());
        assertEquals("Tesorería", income.getAsJsonObject("module").get("name").getAsString());
        // Back on the treasury, pulling to refresh shows the new total.
        treasury.onRefresh();
        waitFor(() -> "S/ 25.00".equals(text(screen, R.id.textAmountTotal)));
    }

    /** Job 53: closing the cash box sends its movements to a closing; what it held carries over. */
    @Test
    public void closesTheCashBox() {
        DashboardActivity dashboard = logInToDashboard();
        View screen = treasuryAfterASale(app, backend, dashboard);

        closeCashBox(dashboard, screen);
        waitFor(() -> backend.getClosings().size() == 1);
        assertEquals(5f, backend.getClosings().get(0).get("endAmount").getAsFloat(), 0.001f);

        // The day starts again from the previous balance; nothing is left to close.
        waitFor(() -> "S/ 0.00".equals(text(screen, R.id.mDailySale)));
        assertEquals("S/ 5.00", text(screen, R.id.mTextLastCash));
        assertEquals("S/ 5.00", text(screen, R.id.textAmountTotal));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.mBtnCloseBox).getVisibility());
    }

    // ----- helpers -----

    /** Opens "Tesorería" (M19), the only entry of the drawer's "Caja" group. */
    static TreasuryFragment openTreasury(DashboardActivity dashboard) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
        idle();
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        return (TreasuryFragment) shown;
    }

    /** Two sodas sold in cash (S/ 5.00), then the treasury screen showing them. */
    static View treasuryAfterASale(Application app, BackendServer backend, DashboardActivity dashboard) {
        sell(app, 1, 2f, "NTV");
        waitFor(() -> backend.getSales().size() == 1);
        View screen = openTreasury(dashboard).getView();
        waitFor(() -> "S/ 5.00".equals(text(screen, R.id.mDailySale)));
        return screen;
    }

    /** Taps the chart at a point given in fractions of its size. */
    private static void tap(View view, float x, float y) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * 1000, y * 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x * 1000, y * 1000, 0));
        idle();
    }

    /**
     * A sale note of one product for the generic customer, paid in cash, queued the way the sale
     * screen queues it (SyncSaleWorker.enqueueSale), which sends it to the server.
     */
    private void sell(int productId, float quantity) {
        sell(app, productId, quantity, "NTV");
    }

    /** The same sale with another document type (NTV, BOL...). */
    static void sell(Application app, int productId, float quantity, String typeDocument) {
        SalesDocs.queueSale(app, typeDocument, productId, quantity, "00000000");
    }

    /** The close button, the sheet's first option (close) accepted, then the confirmation. */
    static void closeCashBox(DashboardActivity dashboard, View screen) {
        screen.findViewById(R.id.mBtnCloseBox).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("TreasureBottomSheet");
        sheet.getDialog().findViewById(R.id.accept_button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
