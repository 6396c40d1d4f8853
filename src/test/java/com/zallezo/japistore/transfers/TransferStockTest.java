/*
 * Walks the flow for sending from this warehouse. The floating button and the transfer entry start
 * picking, one tap adds the soda, and the cart view starts TransfersActivity. Choosing the
 * destination in the spinner fills each row with both stocks. A typed quantity and the send button
 * then create a pending transfer whose origin is this warehouse. The new transfer afterwards
 * appears among module 24's transfers to deliver.
 */
package com.zallezo.japistore.transfers;

import static com.zallezo.japistore.transfers.TransferTests.pick;
import static com.zallezo.japistore.transfers.TransferTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.TransfersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 42: products picked in the transfer flow are sent from this warehouse to another one. */
public class TransferStockTest extends BackendTestBase {

    @Test
    public void transfersPickedProductsToTheChosenWarehouse() {
        DashboardActivity dashboard = logInToDashboard();
        tap(dashboard.findViewById(R.id.floating));
        tap(dashboard.findViewById(R.id.tviTransferFlow));
        pick(dashboard, "Gaseosa Inca Kola 500 ml");
        tap(dashboard.findViewById(R.id.mViewCarShop));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TransfersActivity.class.getName(), next.getComponent().getClassName());
        TransfersActivity screen = Robolectric.buildActivity(TransfersActivity.class, next).setup().get();

        // The other warehouse is offered; choosing it shows its stock of the product.
        Spinner warehouses = screen.findViewById(R.id.spinnerWarehouse);
        // The adapter is set only once the warehouses have loaded.
        waitFor(() -> warehouses.getAdapter() != null);
        assertEquals(2, warehouses.getAdapter().getCount());
        assertEquals("Almacén Surco", warehouses.getAdapter().getItem(1));
        warehouses.setSelection(1);
        RecyclerView rows = TransferTests.layout(screen.findViewById(R.id.rviProductsTransfers));
        // The row is laid out again on each check because the stocks arrive after the selection;
        // origin shows 48 and destination 20 for the soda.
        waitFor(() -> "20".equals(((TextView) TransferTests.layout(rows).getChildAt(0).findViewById(R.id.mTextStockDest)).getText().toString()));
        assertEquals("48", ((TextView) rows.getChildAt(0).findViewById(R.id.mTextStockOrig)).getText().toString());

        // 5 units go to Surco: a pending transfer from Miraflores, and the row leaves the list.
        ((EditText) rows.getChildAt(0).findViewById(R.id.eteQuantity)).setText("5");
        tap(screen.findViewById(R.id.btnTransfers));
        // The new transfer is the fourth, as three exist before; the wait also needs the sent row
        // gone from the adapter.
        waitFor(() -> backend.getTransfer(4) != null && rows.getAdapter().getItemCount() == 0);
        JsonObject transfer = backend.getTransfer(4);
        assertEquals("MPA", transfer.get("code").getAsString());
        assertEquals(1, transfer.get("status").getAsInt());
        // Unlike a request, here this warehouse (1) is the origin and Surco (2) the source.
        assertEquals(1, transfer.get("warehouseOriginId").getAsInt());
        assertEquals(2, transfer.get("warehouseSourceId").getAsInt());
        JsonObject detail = transfer.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(1, detail.get("productId").getAsInt());
        assertEquals(5f, detail.get("createdRequestedAmount").getAsFloat(), 0f);

        // Miraflores now has it among its transfers to deliver.
        TransferTests.openModule(dashboard, 24);
        RecyclerView toDeliver = dashboard.findViewById(R.id.rviTransfersToDeliver);
        // Three rows: the two pending transfers the deliver test starts from, plus this one.
        waitFor(() -> TransferTests.layout(toDeliver).getChildCount() == 3);
    }
}
