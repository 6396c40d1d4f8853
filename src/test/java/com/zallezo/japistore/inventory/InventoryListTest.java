/*
 * Drives the inventory-list flow end to end under Robolectric. From a logged-in dashboard the
 * inventory-flow entry is tapped, products are tapped to count them, and the cart view leads to
 * CreateInventoryActivity. There a master inventory is picked from the spinner, and
 * SummaryInventoryActivity posts the count to the test backend. No screen launches the next one by
 * itself here: each is built by hand through start, from the intent its predecessor recorded. The
 * second test follows the same path as far as the list, to check that a typed fractional quantity
 * survives a long-press edit.
 */
package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.CreateInventoryActivity;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.SummaryInventoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 39: an inventory list built from the products screen (INV flow) and sent for a master inventory. */
public class InventoryListTest extends InventoryTestBase {

    @Test
    public void countedProductsAreSentToTheMasterInventory() {
        DashboardActivity dashboard = logInToDashboard();
        dashboard.findViewById(R.id.tviInventoryFlow).performClick();
        idle();
        RecyclerView products = dashboard.findViewById(R.id.rviProducts);
        // Two units of rice counted, one tap each, then one soda.
        for (String name : new String[] {"Arroz Costeño 1 kg", "Arroz Costeño 1 kg", "Gaseosa Inca Kola 500 ml"}) {
            // row lays the list out again before each lookup. idle lets each tap's work finish
            // before the next row is searched.
            row(products, name).findViewById(R.id.mViewProduct).performClick();
            idle();
        }
        dashboard.findViewById(R.id.mViewCarShop).performClick();
        idle();
        // start takes the intent from the dashboard's queue. A later getNextStartedActivity on the
        // dashboard therefore sees only newer launches.
        CreateInventoryActivity list = start(CreateInventoryActivity.class, shadowOf(dashboard).getNextStartedActivity());

        // The list holds a row per counted product; the master inventory is still to be chosen.
        RecyclerView rows = waitForRows(list.findViewById(R.id.rviProducts), 2);
        // Rows are matched by whether the code column starts with the rice name, not by position,
        // so adapter order doesn't matter. The regex drops a trailing ".0" or ".00", so "2.0"
        // compares as "2".
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals(text(rows.getChildAt(i), R.id.tviCode).startsWith("Arroz") ? "2" : "1",
                    text(rows.getChildAt(i), R.id.tviQuantity).replaceAll("\\.0+$", ""));
        // A typed quantity that is no number is refused with a message.
        ((EditText) list.findViewById(R.id.eteProduct)).setText("000003");
        ((EditText) list.findViewById(R.id.eteLocation)).setText("A1");
        ((EditText) list.findViewById(R.id.eteQuantity)).setText("abc");
        // With the quantity "abc", the add is refused and the enter_quantity string must be the
        // latest toast.
        list.findViewById(R.id.btnAddProduct).performClick();
        idle();
        assertEquals(list.getString(R.string.enter_quantity), ShadowToast.getTextOfLatestToast());
        // Clearing the three fields leaves no typed entry pending when Next is pressed.
        for (int field : new int[] {R.id.eteProduct, R.id.eteLocation, R.id.eteQuantity}) ((EditText) list.findViewById(field)).setText("");
        list.findViewById(R.id.btnNext).performClick();
        assertEquals("Seleccione un proceso de inventario", ShadowToast.getTextOfLatestToast());
        Spinner masters = list.findViewById(R.id.spinnerInventoryFather);
        // The spinner fills asynchronously and must reach two entries. Selection 1 picks the
        // second one, which the later checks expect to be master inventory 1.
        waitFor(() -> masters.getCount() == 2);
        masters.setSelection(1);
        idle();
        list.findViewById(R.id.btnNext).performClick();
        idle();
        SummaryInventoryActivity summary = start(SummaryInventoryActivity.class, shadowOf(list).getNextStartedActivity());
        waitForRows(summary.findViewById(R.id.rviProducts), 2);
        summary.findViewById(R.id.btnCreateInventory).performClick();

        // Sent as a count of master inventory 1; then back to the dashboard's products.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        // The wait above only peeks, so the intent is still queued for getNextStartedActivity. The
        // dashboard is asked to show num_fragment 6.
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("num_fragment", -1));
        // Two inventoryChildren rows are expected, and the checks read the row at index 1 as the
        // count just sent.
        List<JsonObject> counts = backend.getRows("inventoryChildren");
        assertEquals(2, counts.size());
        assertEquals(1, counts.get(1).get("warInventoryId").getAsInt());
        assertEquals(1, counts.get(1).get("warehouseId").getAsInt());
        JsonArray details = counts.get(1).getAsJsonArray("details");
        assertEquals(2, details.size());
        for (JsonElement d : details) {
            JsonObject line = d.getAsJsonObject();
            int productId = line.get("productId").getAsInt();
            assertEquals(productId == 2 ? 2f : 1f, line.get("computed").getAsFloat(), 0.001f);
            assertEquals(line.get("computed").getAsFloat() - backend.getStock(productId, 1), line.get("diff").getAsFloat(), 0.001f);
        }
    }

    /** A counted fraction, opened with a long press and accepted as it is, keeps its fraction. */
    @Test
    public void fractionalCountKeepsItsFraction() {
        DashboardActivity dashboard = logInToDashboard();
        dashboard.findViewById(R.id.tviInventoryFlow).performClick();
        idle();
        row(dashboard.findViewById(R.id.rviProducts), "Gaseosa Inca Kola 500 ml").findViewById(R.id.mViewProduct).performClick();
        idle();
        dashboard.findViewById(R.id.mViewCarShop).performClick();
        idle();
        CreateInventoryActivity list = start(CreateInventoryActivity.class, shadowOf(dashboard).getNextStartedActivity());
        ((EditText) list.findViewById(R.id.eteProduct)).setText("000003");
        ((EditText) list.findViewById(R.id.eteLocation)).setText("A1");
        ((EditText) list.findViewById(R.id.eteQuantity)).setText("2.5");
        list.findViewById(R.id.btnAddProduct).performClick();
        RecyclerView rows = waitForRows(list.findViewById(R.id.rviProducts), 2);
        // Row order isn't assumed: the counted row is whichever of index 0 or 1 shows "2.5".
        int counted = "2.5".equals(text(rows.getChildAt(0), R.id.tviQuantity)) ? 0 : 1;
        assertEquals("2.5", text(rows.getChildAt(counted), R.id.tviQuantity));
        // The long press opens the row's edit dialog, and accepting it unchanged must not round
        // 2.5.
        rows.getChildAt(counted).findViewById(R.id.llaContent).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();
        idle();
        // waitForRows lays the list out again, so the rebound row at the same index is read.
        assertEquals("2.5", text(waitForRows(rows, 2).getChildAt(counted), R.id.tviQuantity));
    }

    /**
     * Returns the first laid-out child whose model text ends with name, after waiting for at least
     * one row. Only attached children are searched, so a product scrolled off screen ends in the
     * AssertionError.
     */
    static View row(RecyclerView list, String name) {
        waitForRows(list, 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView model = row.findViewById(R.id.tviModel);
            if (model != null && model.getText().toString().endsWith(name)) return row;
        }
        throw new AssertionError("no row for " + name);
    }

    /**
     * Asserts that the intent targets type, then creates, starts and resumes the activity with
     * setup(). It drains the main looper so the activity's first loads complete.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
