/*
 * Builds the app's screens under Robolectric and checks the guards that run as a screen opens: a
 * newer Remote Config version, the end-of-service flag, automatic time being off, and the
 * dashboard warning. Each test sets its condition first (a console value, a global setting or a
 * login) and then builds the activity, so the checks made on create and resume already see it. It
 * then reads the dialog that appears and clicks its button to check the intent that is started or
 * that the activity is finishing.
 */
package com.zallezo.japistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.endservice.EndServiceDialog;
import com.zallezo.japistore.endservice.WarningDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: app start and the global guards MainApplication puts on every screen (Remote Config
 * version and end of service, automatic time, the warning on the dashboard).
 */
public class StartGuardsTest extends BackendTestBase {

    /**
     * Reads the message of the guard dialogs from their tviMessage view; a dialog without that
     * view gives a NullPointerException rather than a failed assertion.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tviMessage)).getText().toString();
    }

    @Test
    public void launcherOpensWithoutBlockingDialogs() {
        // Console defaults (latest_version_code 172 = installed, in service), automatic time on.
        LoginActivity login = startLogin();

        // Null means no dialog of any kind has been shown since the test began, not just that none
        // is open now.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(login.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(login.findViewById(R.id.butEnter).isShown());
    }

    @Test
    public void newerVersionOnTheConsoleAsksToUpdateFromThePlayStore() {
        // Set before the activity is built so that the version check run during creation already
        // sees 173.
        FirebaseRemoteConfig.getInstance().setConsoleValue("latest_version_code", "173");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        idle();

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Se requiere actualizar la app", message(update));
        // Not cancelable, so the back key cannot dismiss the prompt.
        assertFalse(shadowOf(update).isCancelable());
        // While the prompt is pending, coming back to the app does not stack a second one.
        controller.pause().resume();
        idle();
        // getShownDialogs counts every dialog shown so far, so a size of 1 proves that the resume
        // after the pause showed no new one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        update.findViewById(R.id.butAccept).performClick();
        // Returns and removes the last intent the activity started; null would mean the accept
        // button started nothing.
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zallezo.japistore", store.getDataString());
    }

    @Test
    public void outOfServiceShowsOneEndServiceDialogThatClosesTheApp() {
        FirebaseRemoteConfig.getInstance().setConsoleValue("is_out_of_service", "true");
        LoginActivity login = startLogin();

        // Both the create and the resume checks see the flag; only one dialog is shown.
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());
        // If the tag differs, findFragmentByTag returns null, and the instanceof check below then
        // fails instead of throwing.
        DialogFragment endService = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("EndServiceFragmentDialog");
        assertTrue(endService instanceof EndServiceDialog);
        assertTrue(endService.getDialog().isShowing());
        assertFalse(endService.isCancelable());

        endService.getDialog().findViewById(R.id.close_button).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void automaticTimeOffAsksToOpenTheDateSettings() {
        // AUTO_TIME 0 means automatic network time is off; it is written before startLogin so that
        // the first check sees it.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        LoginActivity login = startLogin();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("La hora no está sincronizada, habilite la sincronización automática", message(dialog));
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.butAccept).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void dashboardWarnsOncePerProcess() {
        DashboardActivity dashboard = logInToDashboard();

        DialogFragment warning = (DialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("WarningDialog");
        assertTrue(warning instanceof WarningDialog);
        assertTrue(warning.getDialog().isShowing());
        warning.getDialog().findViewById(R.id.accept_button).performClick();
        idle();
        // After the accept click and idle, the fragment is removed from the manager, not merely
        // hidden.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("WarningDialog"));

        // A second dashboard built in the same test gets no warning, so the shown state outlives
        // the first activity.
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("WarningDialog"));
    }
}
