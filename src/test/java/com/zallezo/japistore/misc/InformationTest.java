/*
 * Opens the information screen twice: from the login screen before any session, and from the
 * dashboard after logging in. The version shows both times, while the user line is visible only
 * the second time, next to company, warehouse and terminal. The open helper asserts which activity
 * was started before building it from the same intent, and text reads a TextView's current text.
 */
package com.zallezo.japistore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.InformationActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: the info icon on the login screen and on the dashboard. */
public class InformationTest extends BackendTestBase {

    /** Before login only the app's version; from the dashboard also who is signed in and where. */
    @Test
    public void showsVersionAndTheSessionFromTheDashboard() {
        // No login has happened yet, so the information screen opened from here has no session to
        // show.
        LoginActivity login = startLogin();
        // The version the login screen shows and the synced sales send.
        assertEquals("v3.2.12", text(login, R.id.tviVersionApp));
        login.findViewById(R.id.rlaInformation).performClick();
        InformationActivity info = open(login);
        assertEquals("Versión 3.2.12 (172)", text(info, R.id.textVersion));
        // isShown is false when the view or any ancestor is not visible. This only proves the user
        // line is hidden, not which view hides it.
        assertFalse(info.findViewById(R.id.textUser).isShown());
        info.findViewById(R.id.imgBackInformation).performClick();
        // The back icon finishes the screen instead of starting another one.
        assertTrue(info.isFinishing());

        // The login that reaches the dashboard stores the session whose user, company, warehouse
        // and terminal are checked below.
        DashboardActivity dashboard = logInToDashboard();
        dashboard.findViewById(R.id.iviInformation).performClick();
        info = open(dashboard);
        assertEquals("Versión 3.2.12 (172)", text(info, R.id.textVersion));
        assertTrue(info.findViewById(R.id.textUser).isShown());
        assertEquals("Usuario: Lucía Torres", text(info, R.id.textUser));
        assertEquals("Bodega Don Lucho", text(info, R.id.textCompany));
        assertEquals("Almacén Miraflores", text(info, R.id.textWarehouse));
        assertEquals("Terminal 1", text(info, R.id.textTerminal));
    }

    private static InformationActivity open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start
        // recorded for that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent so any extras the caller put in reach the screen.
        // Robolectric only records starts and does not run them.
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        idle();
        return info;
    }

    private static String text(Activity screen, int id) {
        // Casts without checking, so an id that is not a TextView throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
