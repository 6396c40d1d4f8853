package com.zallezo.japistore.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 9: a hardware scanner types the code as a fast key burst ended by Enter. */
public class BarcodeWedgeTest extends BackendTestBase {

    /** Any real input device; -1 (virtual keyboard) is not buffered. */
    private static final int SCANNER = 7;

    @Test
    public void scannedCodeAddsTheProductToTheCart() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(logInWithTerminal(0)).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();

        scan(dashboard, "7750182000123");
        assertEquals("1", text(dashboard, R.id.tviCountCar));

        // The alternate code, in any case, finds the same product: one more unit.
        scan(dashboard, "ik500");
        assertEquals("2", text(dashboard, R.id.tviCountCar));
        assertEquals("5.00", text(dashboard, R.id.tviTotal));

        // Leaving the screen stores the cart.
        controller.pause();
        assertEquals(2f, AppPreferences.getUserSession(dashboard).getProductsArchive().get("VENTA").get(0).getQuantity(), 0f);
    }

    @Test
    public void slowKeysAndUnknownCodesAddNothing() {
        DashboardActivity dashboard = logInToDashboard();

        // A pause over 250 ms drops the keys typed before it.
        type(dashboard, "7750182");
        pause(300);
        type(dashboard, "000123");
        press(dashboard, KeyEvent.KEYCODE_ENTER);
        idle();
        assertEquals("0", text(dashboard, R.id.tviCountCar));

        // Retired product without stock (negative stock not allowed).
        scan(dashboard, "7750182000999");
        assertEquals("0", text(dashboard, R.id.tviCountCar));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void scan(DashboardActivity dashboard, String code) {
        type(dashboard, code);
        press(dashboard, KeyEvent.KEYCODE_ENTER);
        idle();
    }

    private static void type(DashboardActivity dashboard, String code) {
        for (char c : code.toCharArray()) {
            press(dashboard, Character.isDigit(c)
                    ? KeyEvent.KEYCODE_0 + (c - '0')
                    : KeyEvent.KEYCODE_A + (Character.toLowerCase(c) - 'a'));
        }
    }

    private static void press(DashboardActivity dashboard, int keyCode) {
        dashboard.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, SCANNER, 0));
        dashboard.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, SCANNER, 0));
    }

    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
