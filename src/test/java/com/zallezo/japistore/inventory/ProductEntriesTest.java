/*
 * Exercises the product-entry screen of drawer entry 17. Codes and quantities are typed and added,
 * the continue button opens SummaryInventoryActivity, and its entry button posts the movement to
 * the backend. Stock of products 1, 2 and 3 in warehouse 1 is read before and after, so the test
 * checks each product's stock rose by the sum of its entries. add fills both fields, taps add and
 * idles.
 */
package com.zallezo.japistore.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.SummaryInventoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 41: goods entered into the warehouse from M17 and posted as a stock movement. */
public class ProductEntriesTest extends InventoryTestBase {

    @Test
    public void enteredProductsRaiseTheWarehouseStock() {
        DashboardActivity dashboard = logInToDashboard();
        View screen = openModule(dashboard, 17).getView();
        // Baselines are read before any entry, so the final checks compare differences rather than
        // absolute stock.
        float before = backend.getStock(1, 1), rice = backend.getStock(2, 1), detergent = backend.getStock(3, 1);

        // An unknown code is refused; a known one (code or alternate code) is added twice.
        add(screen, "NO-EXISTE", "3");
        assertEquals("Producto no encontrado", ShadowToast.getTextOfLatestToast());
        // This code and IK500 resolve to the same product, so one pending product remains. The
        // final check expects product 1 to rise by 6, so the empty quantity counts as 1 (5 + 1).
        add(screen, "7750182000123", "5");
        add(screen, "IK500", "");
        assertEquals("1 productos por ingresar", text(screen, R.id.tviCount));
        // Other products get rows of their own (the detergent by the server's barcode).
        add(screen, "000003", "2");
        add(screen, "7750243000456", "4");
        assertEquals("3 productos por ingresar", text(screen, R.id.tviCount));

        screen.findViewById(R.id.btnContinue).performClick();
        idle();
        SummaryInventoryActivity summary = Robolectric.buildActivity(SummaryInventoryActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        idle();
        // The title view is looked up from the window's decor view rather than the activity's
        // content.
        assertEquals("Ingreso de productos", text(summary.getWindow().getDecorView(), R.id.textTitle));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.btnEntryProduct).getVisibility());
        waitForRows(summary.findViewById(R.id.rviProducts), 3);
        summary.findViewById(R.id.btnEntryProduct).performClick();

        // The toast is checked only once the dashboard launch is seen, which follows the finished
        // post.
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        assertEquals("Ingreso de inventario registrado", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The summary returns to the dashboard asking for drawer entry 17 again.
        assertEquals(17, next.getIntExtra("num_fragment", -1));
        assertEquals(before + 6, backend.getStock(1, 1), 0.001f);
        assertEquals(rice + 4, backend.getStock(2, 1), 0.001f);
        assertEquals(detergent + 2, backend.getStock(3, 1), 0.001f);
    }

    /**
     * The fields are overwritten on every call, so each add carries only its own code and
     * quantity.
     */
    private static void add(View screen, String code, String quantity) {
        ((EditText) screen.findViewById(R.id.eteProduct)).setText(code);
        ((EditText) screen.findViewById(R.id.eteQuantity)).setText(quantity);
        screen.findViewById(R.id.btnAdd).performClick();
        idle();
    }
}
