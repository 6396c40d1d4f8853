/*
 * Checks the master-inventory screen opened from drawer entry 27. After login it must list exactly
 * one row, with its name, date range and warehouse. The empty-state message must be hidden, the
 * create control shown, and the backend asked for every warehouse of the user with status 1.
 * Clicking that row must start InventoryProcessActivity with inventory and warehouse ids 1 as
 * extras.
 */
package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryFatherFragment;
import com.zallezo.japistore.app.inevntories.InventoryProcessActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;

/** Job 35: the master inventories open today in the user's warehouses (M27). */
public class MasterInventoryListTest extends InventoryTestBase {

    @Test
    public void listsOpenMasterInventoriesAndOpensOne() {
        DashboardActivity dashboard = logInToDashboard();
        InventoryFatherFragment screen = (InventoryFatherFragment) openModule(dashboard, 27);
        View root = screen.getView();
        RecyclerView list = waitForRows(root.findViewById(R.id.inventory_recycler_view), 1);
        // The extra idle lets work queued by the first layout finish before the counts and texts
        // are read.
        idle();

        // Only the open one of warehouse 1 (the closed 2019 one is left out), asked for every warehouse.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Inventario anual Miraflores", text(row, R.id.inventory_name));
        assertEquals("Del 01/01/2020 al 31/12/2099", text(row, R.id.inventory_date));
        assertEquals("Almacén: Almacén Miraflores", text(row, R.id.inventory_warehouse));
        assertEquals(View.GONE, root.findViewById(R.id.no_data_message).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.create_inventory_parent).getVisibility());
        // warehouses=1%2C2 is the URL-encoded list "1,2". Matching by prefix, contains and suffix
        // accepts any other parameters placed between them, but status=1 must come last.
        assertTrue(backend.getRequests().stream().anyMatch(r ->
                r.startsWith("GET /stock.backend.example/inventories/father?") && r.contains("warehouses=1%2C2") && r.endsWith("status=1")));

        // A row with nothing to recount opens the count of that inventory.
        row.performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity below takes that same
        // launch.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InventoryProcessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("INVENTORY_FATHER_ID", -1));
        assertEquals(1, next.getIntExtra("WAREHOUSE_ID", -1));
    }
}
