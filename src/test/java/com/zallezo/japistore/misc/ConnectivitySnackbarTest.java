package com.zallezo.japistore.misc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;

import org.junit.Test;

/**
 * Job 80: the application follows the Realtime Database's ".info/connected"; the screen in front
 * (here the dashboard) tells the seller when the connection is lost and when it is back.
 */
public class ConnectivitySnackbarTest extends BackendTestBase {

    @Test
    public void dashboardShowsConnectionLostAndRegained() {
        DashboardActivity dashboard = logInToDashboard();
        View screen = dashboard.getWindow().getDecorView();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        setNetwork(connectivity, null);
        waitFor(() -> snackbarShows(screen, "Sin conexión a internet"));

        setNetwork(connectivity, network);
        waitFor(() -> snackbarShows(screen, "Conectado a internet"));

        // Clientes becomes the listener while it is open and tells the loss as well; once it is
        // left for Productos, the dashboard tells it again.
        openDrawerEntry(dashboard, 1, 0);
        setNetwork(connectivity, null);
        waitFor(() -> snackbarShows(screen, "Sin conexión a internet"));
        setNetwork(connectivity, network);
        waitFor(() -> snackbarShows(screen, "Conectado a internet"));
        openDrawerEntry(dashboard, 0, 0);
        setNetwork(connectivity, null);
        waitFor(() -> snackbarShows(screen, "Sin conexión a internet"));
    }

    /** The device's network changes, and the system says so. */
    private void setNetwork(ConnectivityManager connectivity, NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static boolean snackbarShows(View view, String message) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) {
            return message.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbarShows(((ViewGroup) view).getChildAt(i), message)) return true;
            }
        }
        return false;
    }
}
