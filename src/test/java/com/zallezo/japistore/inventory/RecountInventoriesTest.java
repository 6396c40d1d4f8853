package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;

/** Job 40: the sent counts (M2), closed from their row. */
public class RecountInventoriesTest extends InventoryTestBase {

    @Test
    public void countIsListedAndClosed() {
        DashboardActivity dashboard = logInToDashboard();
        View screen = openModule(dashboard, 2).getView();
        RecyclerView list = waitForRows(screen.findViewById(R.id.rviInventories), 1);
        View row = list.getChildAt(0);
        assertEquals("Almacén Miraflores\n(Pasillo 2)", text(row, R.id.textInventoryWarehouse));
        assertEquals("Inventariado", text(row, R.id.textInventoryStatus));

        row.findViewById(R.id.mViewAccepted).performClick();
        waitFor(() -> backend.getRows("inventoryChildren").get(0).get("status").getAsInt() == 2);
        waitFor(() -> text(waitForRows(list, 1).getChildAt(0), R.id.textInventoryStatus).startsWith("Cerrado\n"));
        assertTrue(!list.getChildAt(0).findViewById(R.id.mViewAccepted).isEnabled());
    }
}
