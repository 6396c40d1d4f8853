/*
 * Opens module 24, starts pending transfer 2 from its detail screen and cancels transfer 3 from
 * the list with an observation. After each step it checks the status, the stock and the empty
 * view.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.TransferToDeliverDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 47: the transfers this warehouse must deliver; one is started, another cancelled. */
public class TransfersToDeliverTest extends BackendTestBase {

    @Test
    public void startsOneAndCancelsAnotherWithObservation() {
        DashboardActivity dashboard = logInToDashboard();
        TransferTests.openModule(dashboard, 24);
        RecyclerView list = dashboard.findViewById(R.id.rviTransfersToDeliver);
        // The two pending ones Surco asked of Miraflores.
        waitFor(() -> TransferTests.layout(list).getChildCount() == 2);

        // The first one's detail: starting it sends the requested 4 and takes them from our stock.
        tap(list.getChildAt(0).findViewById(R.id.tviSeeDetail));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The intent carries the transfer id under TRANSFER_ID; the first row is transfer 2.
        assertEquals(2, next.getIntExtra("TRANSFER_ID", 0));
        TransferToDeliverDetailActivity detail = Robolectric.buildActivity(TransferToDeliverDetailActivity.class, next).setup().get();
        // The detail loads asynchronously, and waiting for the source name makes sure the other
        // fields are filled before they are read.
        waitFor(() -> "Almacén Surco".equals(((TextView) detail.findViewById(R.id.m_text_war_source_name)).getText().toString()));
        assertEquals("Pendiente", ((TextView) detail.findViewById(R.id.m_text_status)).getText().toString());
        // Its rice line: what Miraflores (origin) and Surco hold of it.
        RecyclerView lines = TransferTests.layout(detail.findViewById(R.id.rviTransferDetail));
        // This detail shows stock as floats (30.0), unlike the whole numbers of the receive
        // detail.
        assertEquals("Origen: 30.0\nDestino: 0.0", ((TextView) lines.getChildAt(0).findViewById(R.id.tviOriginDestinyQuantity)).getText().toString());
        tap(detail.findViewById(R.id.m_btn_start));
        // Start asks for confirmation in a dialog; its accept button runs the start, and the
        // screen finishes when done.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept));
        waitFor(detail::isFinishing);
        assertEquals("Transferencia Iniciada correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.getTransfer(2).get("status").getAsInt());
        // 26 is the 30 shown as origin stock less the 4 requested.
        assertEquals(26f, backend.getStock(2, 1), 0f);

        // Back in the list only the other one is pending; it is cancelled with an observation.
        shadowOf(dashboard).receiveResult(next, Activity.RESULT_OK, null);
        // RESULT_OK was handed to the dashboard just above because Robolectric returns no activity
        // result by itself; the list then reloads to one row.
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.tviCancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.eteObservation)).setText("Sin stock para despachar");
        tap(confirm.findViewById(R.id.btnAccept));
        waitFor(() -> backend.getTransfer(3).get("status").getAsInt() == 4 && TransferTests.layout(list).getChildCount() == 0);
        assertEquals("Sin stock para despachar", backend.getTransfer(3).get("cancelComment").getAsString());
        // Cancelling a pending transfer leaves the stock unchanged, so the soda stays at 48.
        assertEquals(48f, backend.getStock(1, 1), 0f);
        assertTrue(dashboard.findViewById(R.id.tviEmptyView).isShown());
    }
}
