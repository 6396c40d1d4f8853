/*
 * Logs in, opens drawer module 21 and expects one transfer, T001-1. Tapping the row's status
 * button closes it: the list empties, the finalize toast shows, and the backend records status 3
 * for transfer 1 with the same stock changes the receive test checks. The received tab then lists
 * T001-1.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.SentTransfersTest.doc;
import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 46: a transfer on its way here is closed with a pack-off from the received transfers. */
public class ReceivedTransfersTest extends BackendTestBase {

    @Test
    public void packOffClosesTheTransferOnItsWay() {
        DashboardActivity dashboard = logInToDashboard();
        TransferTests.openModule(dashboard, 21);
        RecyclerView list = dashboard.findViewById(R.id.rviTransfers);
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1);
        assertEquals("T001-1", doc(list, 0));

        // Rows exist as children only after TransferTests.layout has run a layout pass, which the
        // wait above did.
        tap(list.getChildAt(0).findViewById(R.id.mBtnChangeStatus));
        waitFor(() -> TransferTests.layout(list).getChildCount() == 0);
        assertEquals(dashboard.getString(R.string.transfer_finalize), ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.getTransfer(1).get("status").getAsInt());
        // 58 and 35 are the 48 and 30 listed as Destino in the receive test's detail, each raised
        // by what arrived.
        assertEquals(58f, backend.getStock(1, 1), 0f);
        assertEquals(35f, backend.getStock(2, 1), 0f);

        tap(dashboard.findViewById(R.id.tabReceived));
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1 && "T001-1".equals(doc(list, 0)));
    }
}
