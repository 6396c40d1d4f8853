/*
 * Opens module 23, whose list reuses the to-deliver RecyclerView id. It shows transfer 1's detail
 * with the sending warehouse and each product's stock, then receives the transfer through the
 * start button and its confirm dialog. Finally it checks the toast, the backend status and the
 * stock added at this warehouse.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.TransferToReceiveDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 48: a transfer on its way to this warehouse is received. */
public class TransfersToReceiveTest extends BackendTestBase {

    @Test
    public void receivesTheTransferOnItsWay() {
        DashboardActivity dashboard = logInToDashboard();
        TransferTests.openModule(dashboard, 23);
        RecyclerView list = dashboard.findViewById(R.id.rviTransfersToDeliver);
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1);

        tap(list.getChildAt(0).findViewById(R.id.tviSeeDetail));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The only row is transfer 1, which the intent passes under TRANSFER_ID.
        assertEquals(1, next.getIntExtra("TRANSFER_ID", 0));
        TransferToReceiveDetailActivity detail = Robolectric.buildActivity(TransferToReceiveDetailActivity.class, next).setup().get();
        // The origin name arrives with the loaded transfer, so waiting for it gates the reads
        // below.
        waitFor(() -> "Almacén Surco".equals(((TextView) detail.findViewById(R.id.m_text_war_origin_name)).getText().toString()));
        // On this screen the same start button id carries the receiving label.
        assertEquals("Recepcionar", ((TextView) detail.findViewById(R.id.m_btn_start)).getText().toString());
        // What Surco (origin) and Miraflores held of each product once it was sent.
        RecyclerView lines = TransferTests.layout(detail.findViewById(R.id.rviTransferDetail));
        // Whole numbers here, unlike the float format of the deliver detail.
        assertEquals("Origen: 20\nDestino: 48", ((TextView) lines.getChildAt(0).findViewById(R.id.tviOriginDestinyQuantity)).getText().toString());
        assertEquals("Origen: 0\nDestino: 30", ((TextView) lines.getChildAt(1).findViewById(R.id.tviOriginDestinyQuantity)).getText().toString());

        // Finishing it with nothing rejected: all that was sent enters Miraflores.
        tap(detail.findViewById(R.id.m_btn_start));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept));
        // The screen finishing marks the end of the call; only then are the toast and the backend
        // read.
        waitFor(detail::isFinishing);
        assertEquals("Transferencia finalizada correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.getTransfer(1).get("status").getAsInt());
        // 48 becomes 58 and 30 becomes 35: the Destino figures above plus what arrived.
        assertEquals(58f, backend.getStock(1, 1), 0f);
        assertEquals(35f, backend.getStock(2, 1), 0f);
    }
}
