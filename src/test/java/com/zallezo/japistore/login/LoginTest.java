/*
 * Tests login against the test backend: a full login with terminal choice, local form checks, a
 * rejected password, cancelling the terminal selector, and taking over a terminal held from the
 * web. Assertions read the backend's records of terminals, employees, tokens and requests, and the
 * session saved through AppPreferences. startLogin, typeAndEnter, waitForTerminalSelector and
 * logInToDashboard come from BackendTestBase.
 */
package com.zallezo.japistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: log in and pick a terminal. */
public class LoginTest extends BackendTestBase {

    @Test
    public void logInAndPickTerminal() {
        DashboardActivity dashboard = logInToDashboard();

        // The dashboard must still be running after logInToDashboard returns.
        assertFalse(dashboard.isFinishing());
        // the server now holds terminal 1 for the seller
        assertEquals(1, backend.getTerminal(1).get("userId").getAsInt());
        assertEquals(2, backend.getTerminal(1).get("sessionStatusId").getAsInt());
        assertEquals(1, backend.getEmployee(1).get("salTerminalsId").getAsInt());
        // and the saved session is that terminal's, with the server's token
        UserSession session = AppPreferences.getUserSession(app);
        assertEquals(1, session.getTerminalId());
        assertEquals("Terminal 1", session.getTerminalName());
        assertEquals("T1", session.getPrintCode());
        // The saved token must be the first one the backend issued.
        assertEquals(backend.tokens().get(0), session.getToken());
        assertTrue(session.isProductsDownloaded());
    }

    @Test
    public void badCredentialsAreReportedOnTheForm() {
        LoginActivity login = startLogin();
        EditText user = login.findViewById(R.id.eteUser);
        EditText password = login.findViewById(R.id.etePassword);

        // The user "vendedor" with the right password is refused on the form with the invalid_user
        // error.
        typeAndEnter(login, "vendedor", PASSWORD);
        assertEquals(login.getString(R.string.invalid_user), String.valueOf(user.getError()));

        typeAndEnter(login, USER, "");
        assertEquals(login.getString(R.string.ingrese_contrasenia), String.valueOf(password.getError()));
        // Both refusals happen on the device: the backend has recorded no request yet.
        assertTrue(backend.getRequests().isEmpty());

        typeAndEnter(login, USER, "otra-clave");
        // The wrong password does reach the server. Waiting for the toast and for the enter button
        // to be enabled again shows the call has ended, and then no token may remain and no
        // activity may have started.
        waitFor(() -> "Usuario o contraseña incorrecta".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> login.findViewById(R.id.butEnter).isEnabled());
        assertTrue(backend.tokens().isEmpty());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void closingTheTerminalSelectorEndsTheServerSession() {
        LoginActivity login = startLogin();
        typeAndEnter(login, USER, PASSWORD);
        waitForTerminalSelector();
        assertEquals(1, backend.tokens().size());

        Dialog selector = ShadowDialog.getLatestDialog();
        selector.findViewById(R.id.cancel_button).performClick();
        // Cancelling must revoke the token issued at login. Waiting on the token list covers the
        // asynchronous logout call.
        waitFor(() -> backend.tokens().isEmpty());

        assertTrue(backend.getRequests().contains("POST /auth.backend.example/api/logout"));
        waitFor(() -> login.findViewById(R.id.butEnter).isEnabled());
    }

    @Test
    public void terminalHeldFromTheWebNeedsConfirmation() {
        backend.occupyTerminalFromWeb(1, 2);
        LoginActivity login = startLogin();
        typeAndEnter(login, USER, PASSWORD);
        View select = waitForTerminalSelector().getChildAt(0).findViewById(R.id.terminal_select_button);
        Dialog selector = ShadowDialog.getLatestDialog();

        select.performClick();
        idle();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Advertencia", shadowOf(warning).getTitle().toString());
        // Declining the warning keeps the selector open and leaves the terminal with user 2.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(selector.isShowing());
        assertEquals(2, backend.getTerminal(1).get("userId").getAsInt());

        select.performClick();
        idle();
        // Confirming takes the terminal over: the login screen launches its next activity and the
        // terminal's user becomes 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(1, backend.getTerminal(1).get("userId").getAsInt());
    }
}
