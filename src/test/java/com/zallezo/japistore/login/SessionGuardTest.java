/*
 * Drives the dashboard into two blocking server answers, a rejected token and maintenance. It
 * changes the fake backend after login and before the dashboard starts, then presses the dialog's
 * accept button. Each test then checks what the press did to the stored session, the push topic
 * and the activities. Both tests go through openDashboardAfter, which waits until blockingDialog
 * finds the dialog, so it is already showing when each test reads it.
 */
package com.zallezo.japistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: a 401 forces a new login, a 503 closes the app. */
public class SessionGuardTest extends BackendTestBase {

    /** Logs in, lets the server change, then opens the dashboard (whose product sync calls it). */
    private DashboardActivity openDashboardAfter(Runnable serverChange) {
        // The change runs only after this call, so the login itself succeeds and only the
        // dashboard's later calls meet the changed server.
        Intent next = shadowOf(logInWithTerminal(0)).getNextStartedActivity();
        serverChange.run();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // The dialog comes from the answer to the dashboard's product sync, so the test polls for
        // it instead of checking right after setup.
        waitFor(() -> blockingDialog() != null);
        return dashboard;
    }

    /** The shown dialog with the single accept button of the 401/503 dialogs. */
    private static Dialog blockingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Both conditions are needed. getShownDialogs also keeps dialogs that were shown and
            // later dismissed, and the accept button id singles out the blocking layout among
            // other dialogs.
            if (dialog.isShowing() && dialog.findViewById(R.id.butAccept3) != null) return dialog;
        }
        // Null means no such dialog yet, which is the condition waitFor keeps polling on.
        return null;
    }

    @Test
    public void expiredTokenLeadsBackToLogin() {
        DashboardActivity dashboard = openDashboardAfter(backend::invalidateTokens);
        Dialog dialog = blockingDialog();
        // The topic is still subscribed while the dialog is up, which ties the unsubscribe checked
        // below to the accept press.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1-1"));

        dialog.findViewById(R.id.butAccept3).performClick();
        idle();

        assertNull(AppPreferences.getUserSession(app));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1-1"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // On a 401 the dashboard both starts the login screen and finishes itself.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void maintenanceClosesTheApp() {
        DashboardActivity dashboard = openDashboardAfter(() -> backend.setMaintenance(true));
        Dialog dialog = blockingDialog();

        dialog.findViewById(R.id.butAccept3).performClick();
        idle();

        // Here accepting only finishes the dashboard. The session lookup that follows would throw
        // on null if the session had been cleared.
        assertTrue(dashboard.isFinishing());
        // the session is kept for when the service is back
        assertEquals(1, AppPreferences.getUserSession(app).getTerminalId());
    }
}
