/*
 * Opens drawer module 20, where the pending tab lists T001-2 and T001-3. It dispatches the first
 * row and checks that the row leaves the list, status 2 is stored in the backend, the stock drops,
 * and the row appears under the in-process tab. doc reads a row's document number.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;

/** Job 45: the transfers this warehouse sends, dispatched from the pending tab. */
public class SentTransfersTest extends BackendTestBase {

    @Test
    public void dispatchesAPendingTransfer() {
        DashboardActivity dashboard = logInToDashboard();
        TransferTests.openModule(dashboard, 20);
        RecyclerView list = dashboard.findViewById(R.id.rviTransfer);
        waitFor(() -> TransferTests.layout(list).getChildCount() == 2);
        assertEquals("T001-2", doc(list, 0));

        // Dispatched as requested: it leaves the pending tab and our stock.
        tap(list.getChildAt(0).findViewById(R.id.mBtnChangeStatus));
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1);
        assertEquals("T001-3", doc(list, 0));
        assertEquals(2, backend.getTransfer(2).get("status").getAsInt());
        // 26 is the 30 held before less the 4 requested, the figures the deliver test shows for
        // this transfer.
        assertEquals(26f, backend.getStock(2, 1), 0f);

        // It is now in process.
        tap(dashboard.findViewById(R.id.tabTransferInProcess));
        waitFor(() -> TransferTests.layout(list).getChildCount() == 1 && "T001-2".equals(doc(list, 0)));
    }

    /**
     * Reads the document text of a child view, so the list must already be laid out and row must
     * be below getChildCount.
     */
    static String doc(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.mTextDoc)).getText().toString();
    }
}
