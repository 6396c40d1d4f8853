/*
 * Checks the filter screen opened from the day's sales, with a boleta and a sale note queued. The
 * filter icon starts FilterSalesActivity for a result, and the test builds that activity from the
 * captured intent. It waits for the state, payment-state and employee choices to load, checks only
 * the boleta type and confirms. The result intent is handed back to the dashboard, which reloads
 * the list filtered to one row. box finds a choice's CheckBox by its label.
 */
package com.zallezo.japistore.salesdocs;

import static com.zallezo.japistore.salesdocs.SalesOfTheDayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.FilterSalesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 17: the filter screen offers the server's states, and its choice narrows the day's sales. */
public class FilterSalesTest extends SalesDocsTestBase {

    @Test
    public void chosenDocumentTypeNarrowsTheList() {
        // An administrator may filter by employee.
        DashboardActivity dashboard = logInToDashboard("admin@donlucho.example", "admin1234");
        SalesDocs.queueSale(app, "BOL", 2, 3f, "45678912");
        SalesDocs.queueSale(app, "NTV", 1, 4f, "00000000");
        waitFor(() -> backend.getSales().size() == 2);
        View screen = SalesDocs.openSalesOfTheDay(dashboard).getView();
        RecyclerView list = screen.findViewById(R.id.rviSales);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && screen.findViewById(R.id.imgFilter).isEnabled());

        screen.findViewById(R.id.imgFilter).performClick();
        // Robolectric records the started activity instead of launching it. The request is
        // captured so its intent can both build FilterSalesActivity and later match the result
        // back to this request.
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(FilterSalesActivity.class.getName(), request.intent.getComponent().getClassName());
        FilterSalesActivity filter = Robolectric.buildActivity(FilterSalesActivity.class, request.intent).setup().get();
        LinearLayout states = filter.findViewById(R.id.containerStates);
        LinearLayout paymentStates = filter.findViewById(R.id.containerPaymentState);
        // Each container gets one row per state from the server, three of each here, and fills in
        // asynchronously, hence the wait.
        waitFor(() -> states.getChildCount() == 3 && paymentStates.getChildCount() == 3);
        assertEquals("Anulado", box(states, "Anulado").getText().toString());
        assertNotNull(box(paymentStates, "Pagado"));
        // The employees of the session's warehouse (Miraflores), after "----".
        Spinner employees = filter.findViewById(R.id.m_spinner_employees);
        // Three items: the "----" placeholder at position 0 and the warehouse's two employees at
        // positions 1 and 2.
        waitFor(() -> employees.getCount() == 3);
        assertEquals("Lucía Torres", employees.getItemAtPosition(1));
        assertEquals("Jorge Ramírez", employees.getItemAtPosition(2));

        // Only boletas.
        box(filter.findViewById(R.id.containerTypeDocument), "Boleta de venta").setChecked(true);
        filter.findViewById(R.id.mBtnFilter).performClick();
        assertTrue(filter.isFinishing());
        // The filter screen must have finished with RESULT_OK before its result intent is read.
        // receiveResult then delivers it to the dashboard, and idle lets the sales screen apply
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(dashboard).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        idle();

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SalesDocs.layOut(list);
        assertEquals("B001-1", text(list.getChildAt(0), R.id.tviName));
        // With the sale note filtered out, the header total drops from S/ 24.70 to the boleta's S/
        // 14.70 (3 bags at 4.90).
        waitFor(() -> "S/ 14.70".equals(text(screen, R.id.tviTotal)));
        // The narrowed list is fetched from the server again, with the chosen type sent as
        // typeDocumentIds=2 in the query string.
        assertTrue(backend.getRequests().stream().anyMatch(r -> r.startsWith("GET /orders.backend.example/sale-documents?")
                && r.contains("typeDocumentIds=2")));
    }

    /**
     * Scans each child row of the container for its checkBoxFilter and returns the first whose
     * text equals label. contentEquals compares the CharSequence text directly. A label with no
     * box fails the test with an AssertionError instead of returning null.
     */
    public static CheckBox box(LinearLayout container, String label) {
        for (int i = 0; i < container.getChildCount(); i++) {
            CheckBox box = container.getChildAt(i).findViewById(R.id.checkBoxFilter);
            if (label.contentEquals(box.getText())) return box;
        }
        throw new AssertionError("no box " + label);
    }
}
