package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;


import com.google.gson.JsonObject;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryProcessActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 37: stock counted with the keyboard scanner for a master inventory and sent. */
public class CountStockTest extends InventoryTestBase {

    @Test
    public void scannedCountIsSentAsAChildInventory() {
        DashboardActivity dashboard = logInToDashboard();
        InventoryProcessActivity count = openCount(dashboard);

        // The wedge types the code of the Inca Kola bottle and ENTER; its count is typed in the dialog.
        countScanned(count, "7750182000123", "12");

        send(count);

        assertEquals(Activity.RESULT_OK, shadowOf(count).getResultCode());
        List<JsonObject> sent = backend.getRows("inventoryChildren");
        // A second count of master inventory 1 (the seed holds the first).
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(1).get("warInventoryId").getAsInt());
        JsonObject line = sent.get(1).getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(1, line.get("productId").getAsInt());
        assertEquals(12f, line.get("computed").getAsFloat(), 0.001f);
    }

    /** The count dialog's minus and plus step a decimal count by one. */
    @Test
    public void decimalCountStepsByOne() {
        InventoryProcessActivity count = openCount(logInToDashboard());
        scan(count, "7750182000123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editQuantity) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText quantity = dialog.findViewById(R.id.editQuantity);
        quantity.setText("2.5");
        dialog.findViewById(R.id.mBtnPlus).performClick();
        assertEquals("3.5", quantity.getText().toString());
        dialog.findViewById(R.id.mBtnDismiss).performClick();
        dialog.findViewById(R.id.mBtnDismiss).performClick();
        assertEquals("1.5", quantity.getText().toString());
    }

    @Test
    public void inventorySentBackIsRecounted() {
        // The back office sends the seeded count (45 Inca Kola bottles) back for a recount.
        backend.requestRecount(1);
        InventoryProcessActivity count = openRecount(logInToDashboard());

        countScanned(count, "7750182000123", "47");
        send(count);

        // The count is corrected, not sent again.
        assertTrue(backend.getRequests().contains("PATCH /stock.backend.example/inventories/1/recounted"));
        List<JsonObject> counts = backend.getRows("inventoryChildren");
        assertEquals(1, counts.size());
        JsonObject line = counts.get(0).getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(47f, line.get("computed").getAsFloat(), 0.001f);
        assertEquals(-1f, line.get("diff").getAsFloat(), 0.001f);
        assertEquals(false, counts.get(0).get("recount").getAsBoolean());
    }

    @Test
    public void countOfTwoProductsIsRecounted() {
        DashboardActivity dashboard = logInToDashboard();
        InventoryProcessActivity count = openCount(dashboard);
        countScanned(count, "7750182000123", "12");
        countScanned(count, "7750243000456", "5");
        send(count);

        // Sent back, both products are listed again for the recount.
        backend.requestRecount(2);
        InventoryProcessActivity recount = openRecount(dashboard);
        waitForRows(recount.findViewById(R.id.recyclerView2), 2);
        send(recount);
        assertTrue(backend.getRequests().contains("PATCH /stock.backend.example/inventories/2/recounted"));
        assertEquals(2, backend.getRows("inventoryChildren").get(1).getAsJsonArray("details").size());
    }

    /** The first inventory sent back, opened from its master's recount dialog in M27. */
    private static InventoryProcessActivity openRecount(DashboardActivity dashboard) {
        android.view.View screen = openModule(dashboard, 27).getView();
        waitForRows(screen.findViewById(R.id.inventory_recycler_view), 1).getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recycler) != null);
        waitForRows(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 1).getChildAt(0)
                .findViewById(R.id.recount_button).performClick();
        idle();
        InventoryProcessActivity count = Robolectric.buildActivity(InventoryProcessActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        return count;
    }

}
