/*
 * Checks logout from the dashboard's sign-out entry. A plain logout must revoke the server token,
 * free terminal 1 and drop the "1-1" topic subscription. It must also clear the saved session and
 * start LoginActivity, and pausing the dashboard afterwards must not write a session back. With a
 * pending sale document stored in Realm, logout is refused, the user is sent to
 * SaleManagerActivity and the token stays valid.
 */
package com.zallezo.japistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.app.ui.activity.SaleManagerActivity;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.data.model.ProcessSaleDocument;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: log out from the dashboard. */
public class LogoutTest extends BackendTestBase {

    @Test
    public void logoutEndsTheServerSessionAndClearsTheDevice() {
        // The dashboard is built through its ActivityController so the test can pause it later.
        // The intent comes from the launch recorded by logInWithTerminal(0).
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                shadowOf(logInWithTerminal(0)).getNextStartedActivity()).setup();
        DashboardActivity dashboard = controller.get();
        idle();
        // The token is kept before logout so its revocation can still be checked after the session
        // is gone.
        String token = AppPreferences.getUserSession(app).getToken();

        dashboard.findViewById(R.id.tviSignLogout).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.butAccept).performClick();
        // Logout runs asynchronously, and a null saved session marks its end.
        waitFor(() -> AppPreferences.getUserSession(app) == null);

        assertFalse(backend.tokens().contains(token));
        assertTrue(backend.getRequests().contains("POST /auth.backend.example/api/logout"));
        assertFalse(backend.getTerminal(1).has("userId"));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1-1"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Leaving the screen writes no session back.
        controller.pause();
        assertNull(AppPreferences.getUserSession(app));
    }

    @Test
    public void pendingSalesBlockLogout() {
        DashboardActivity dashboard = logInToDashboard();
        // A sale with stateId 2 is stored, and the block message must count it as one pending
        // sale.
        ProcessSaleDocument pending = new ProcessSaleDocument();
        pending.setHash(77L);
        pending.setStateId(2);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(pending));
        }
        try {
            dashboard.findViewById(R.id.tviSignLogout).performClick();
            idle();

            AlertDialog block = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(block).getMessage().toString().startsWith("Existen 1 ventas que estan pendientes"));
            block.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            assertEquals(SaleManagerActivity.class.getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
            // A refused logout leaves the session and its server token in place.
            assertTrue(backend.tokens().contains(AppPreferences.getUserSession(app).getToken()));
        } finally {
            // the Realm stand-in keeps its data for the whole test run
            try (Realm realm = Realm.getDefaultInstance()) {
                // Deleting every ProcessSaleDocument stops this pending sale from blocking logout
                // in later tests.
                realm.executeTransaction(r -> r.delete(ProcessSaleDocument.class));
            }
        }
    }
}
