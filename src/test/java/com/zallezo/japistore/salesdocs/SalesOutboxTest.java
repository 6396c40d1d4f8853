/*
 * Checks the outbox of queued sales with two boletas queued one after the other. The first is
 * sent, and the second is refused by the server for lack of stock. state reads a queued document's
 * stateId by its hash; the outbox shows stateId 1 as "Enviado" and 4 as "En revision". The test
 * opens SaleManagerActivity, checks its rows and deletes the sent document. After raising the
 * server's stock, it retries the refused one until it is sent.
 */
package com.zallezo.japistore.salesdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.SaleManagerActivity;
import com.zallezo.japistore.data.model.ProcessSaleDocument;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: the pending-sales outbox lists the queued documents, deletes the sent ones and retries the rest. */
public class SalesOutboxTest extends SalesDocsTestBase {

    @Test
    public void listsQueuedSalesDeletesSentOnesAndRetriesTheRefused() {
        DashboardActivity dashboard = logInToDashboard();
        long sent = SalesDocs.queueSale(app, "BOL", 2, 3f, "45678912");
        waitFor(() -> state(sent) == 1);
        // Only 3 detergents are in stock on the server: the sale of 5 is refused and kept for review.
        long refused = SalesDocs.queueSale(app, "BOL", 3, 5f, "45678912");
        // A refused document stays in the queue with state 4 instead of being dropped, which is
        // what lets the outbox list it for retry.
        waitFor(() -> state(refused) == 4);

        dashboard.findViewById(R.id.iviSaleManager).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SaleManagerActivity.class.getName(), next.getComponent().getClassName());
        SaleManagerActivity outbox = Robolectric.buildActivity(SaleManagerActivity.class, next).setup().get();
        RecyclerView list = outbox.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        SalesDocs.layOut(list);

        // Newest first, each with its state.
        assertEquals("#B001-2", SalesOfTheDayTest.text(list.getChildAt(0), R.id.process_id));
        assertEquals("En revision", SalesOfTheDayTest.text(list.getChildAt(0), R.id.process_state));
        assertEquals("#B001-1", SalesOfTheDayTest.text(list.getChildAt(1), R.id.process_id));
        assertEquals("Enviado", SalesOfTheDayTest.text(list.getChildAt(1), R.id.process_state));
        // 5 detergents at 8.90 each make the refused sale's S/ 44.50.
        assertEquals("S/ 44.50", SalesOfTheDayTest.text(list.getChildAt(0), R.id.process_amount));
        assertTrue(outbox.findViewById(R.id.retry_button).isEnabled());
        assertEquals(View.VISIBLE, outbox.findViewById(R.id.delete_button).getVisibility());
        assertEquals(View.VISIBLE, outbox.findViewById(R.id.export_sales).getVisibility());

        // Delete clears the documents already sent.
        outbox.findViewById(R.id.delete_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Delete removes the stateId 1 documents from the session's Realm, leaving only the
        // refused one. With nothing sent left, the delete button is hidden.
        assertEquals(0L, (long) SalesDocs.read(app, realm -> realm.where(ProcessSaleDocument.class).equalTo("stateId", 1).count()));
        assertEquals(View.GONE, outbox.findViewById(R.id.delete_button).getVisibility());

        // Once the store has the stock, retry sends the refused sale again and it goes through.
        backend.setStock(3, 1, 10f);
        outbox.findViewById(R.id.retry_button).performClick();
        waitFor(() -> state(refused) == 1);
        // The retried sale becomes the server's second, saved as B001 number 2, the number the
        // outbox already showed for it.
        assertEquals(2, backend.getSales().size());
        assertEquals("B001", backend.getSales().get(1).get("serie").getAsString());
        assertEquals("2", backend.getSales().get(1).get("number").getAsString());
        // The row is rebound when its state changes, so the list is laid out again on each poll
        // before its first row is read.
        waitFor(() -> {
            SalesDocs.layOut(list);
            return "Enviado".equals(SalesOfTheDayTest.text(list.getChildAt(0), R.id.process_state));
        });
    }

    /**
     * Looks up the queued document with this hash in the session's Realm and returns its stateId.
     * The hash is the value queueSale returned for that sale.
     */
    private int state(long hash) {
        return SalesDocs.read(app, realm -> realm.where(ProcessSaleDocument.class).equalTo("hash", hash).findFirst().getStateId());
    }
}
