/*
 * Robolectric tests of the master inventory form reached from module 27. Each test captures the
 * intent started by the list's create button and builds the form activity from it. It waits for
 * the server's three warehouses, fills name, dates, type and warehouse, picks people in the
 * inventors dialog, and saves. The first test checks that saving without people shows a toast, and
 * it reads the stored row from the fake backend. It then hands the form's result back to the list
 * fragment and waits for a new list request and a second row. The second test picks a warehouse
 * that already has an open inventory and expects a dialog, with the form left open and nothing
 * stored.
 */
package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.inevntories.InventoryFatherFragment;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.InventoryFatherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 36: a master inventory created from the inventory list (M27). */
public class CreateMasterInventoryTest extends InventoryTestBase {

    @Test
    public void createsMasterInventoryAndListsIt() {
        DashboardActivity dashboard = logInToDashboard();
        InventoryFatherFragment screen = (InventoryFatherFragment) openModule(dashboard, 27);
        RecyclerView list = waitForRows(screen.getView().findViewById(R.id.inventory_recycler_view), 1);
        // With no item animator, rows added after the reload are laid out at once rather than
        // through an animation.
        list.setItemAnimator(null);

        screen.getView().findViewById(R.id.create_inventory_parent).performClick();
        // Robolectric only records the started intent, so the form is built by hand from it.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InventoryFatherActivity.class.getName(), intent.getComponent().getClassName());
        InventoryFatherActivity form = Robolectric.buildActivity(InventoryFatherActivity.class, intent).setup().get();
        // Warehouses and employees arrive from the server.
        Spinner warehouses = form.findViewById(R.id.spinnerWarehouse);
        // Position 2 chosen below ends up as warehouseId 2 in the stored row, and type position 1
        // as type 2.
        waitFor(() -> warehouses.getAdapter() != null && warehouses.getAdapter().getCount() == 3);

        ((EditText) form.findViewById(R.id.eteInventoryName)).setText("  Inventario Surco  ");
        pickToday(form, R.id.iviInitCalendar);
        pickToday(form, R.id.iviEndCalendar);
        ((Spinner) form.findViewById(R.id.spinnerTypeInventory)).setSelection(1);
        warehouses.setSelection(2);
        idle();

        // Nobody in charge yet: the form says so and sends nothing.
        form.findViewById(R.id.btnSaveInventors).performClick();
        assertEquals("Seleccione los inventariadores", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.iviSelectInventors).performClick();
        idle();
        Dialog inventors = ShadowDialog.getLatestDialog();
        RecyclerView people = waitForRows(inventors.findViewById(R.id.rviInventors), 2);
        // The second person in the dialog is picked, so the stored responsible list holds that one
        // name.
        people.getChildAt(1).findViewById(R.id.iviSelectInventor).performClick();
        inventors.findViewById(R.id.buttonSave).performClick();
        idle();
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rviInventors)).getAdapter().getItemCount());

        form.findViewById(R.id.btnSaveInventors).performClick();
        // The form finishes only after the server accepted the save, so the row is read after
        // this.
        waitFor(form::isFinishing);

        List<JsonObject> masters = backend.getRows("inventories");
        // The new inventory is the last row, after the seeded ones.
        JsonObject created = masters.get(masters.size() - 1);
        assertEquals("Inventario Surco", created.get("name").getAsString());
        assertEquals(2, created.get("warehouseId").getAsInt());
        assertEquals(2, created.get("type").getAsInt());
        assertEquals("Jorge Ramírez", created.getAsJsonArray("responsible").get(0).getAsString());

        // Back on the list, which now shows the new inventory as well.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The request count is noted first so the wait below sees a fresh list request.
        // onActivityResult is called directly with request code 856 because the form was built
        // apart from the dashboard and its result never reaches the fragment on its own.
        long asked = lists();
        screen.onActivityResult(856, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> lists() > asked);
        waitForRows(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = null;
        // Rows are found by name, since their order in the list is not asserted.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.inventory_name).equals("Inventario Surco")) row = list.getChildAt(i);
        }
        assertNotNull(row);
        assertEquals("Almacén: Almacén Surco", text(row, R.id.inventory_warehouse));
    }

    @Test
    public void warehouseWithAnOpenInventoryIsRefused() {
        DashboardActivity dashboard = logInToDashboard();
        InventoryFatherFragment screen = (InventoryFatherFragment) openModule(dashboard, 27);
        waitForRows(screen.getView().findViewById(R.id.inventory_recycler_view), 1);
        screen.getView().findViewById(R.id.create_inventory_parent).performClick();
        InventoryFatherActivity form = Robolectric.buildActivity(InventoryFatherActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        Spinner warehouses = form.findViewById(R.id.spinnerWarehouse);
        waitFor(() -> warehouses.getAdapter() != null && warehouses.getAdapter().getCount() == 3);
        ((EditText) form.findViewById(R.id.eteInventoryName)).setText("Otro inventario");
        pickToday(form, R.id.iviInitCalendar);
        pickToday(form, R.id.iviEndCalendar);
        // Position 1 is the warehouse that already has an open inventory.
        warehouses.setSelection(1);
        idle();
        form.findViewById(R.id.iviSelectInventors).performClick();
        idle();
        Dialog inventors = ShadowDialog.getLatestDialog();
        waitForRows(inventors.findViewById(R.id.rviInventors), 1).getChildAt(0)
                .findViewById(R.id.iviSelectInventor).performClick();
        inventors.findViewById(R.id.buttonSave).performClick();
        form.findViewById(R.id.btnSaveInventors).performClick();

        // Warehouse 1 already has one open: the user is told, the form stays.
        waitFor(() -> ShadowDialog.getLatestDialog() != inventors && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!form.isFinishing());
        // The backend still holds 2 master rows, so the refused save stored nothing.
        assertEquals(2, backend.getRows("inventories").size());
    }

    /** How many times the app has asked for the master inventories. */
    private long lists() {
        // Only GET requests for the master list with a query string are counted.
        return backend.getRequests().stream().filter(r -> r.startsWith("GET /stock.backend.example/inventories/father?")).count();
    }

    private static void pickToday(Activity form, int calendarButton) {
        form.findViewById(calendarButton).performClick();
        idle();
        // The cast assumes the latest dialog is the date picker, and the positive button accepts
        // whatever date it opens with.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
