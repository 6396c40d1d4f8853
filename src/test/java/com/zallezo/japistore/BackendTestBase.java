package com.zallezo.japistore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import backend.BackendServer;

import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.app.util.ReceiptFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs the app (MainApplication, as the manifest names it) against the backend stand-in on this
 * machine, with WorkManager started the way the host would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws IOException {
        backend = BackendServer.start(0);
        System.setProperty("japistore.backend", backend.url());
        app = RuntimeEnvironment.getApplication();
        // A new process: the Realm stand-in keeps its stores in static fields, which outlive a test.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), "io.realm.MemoryStore"), "STORES")).clear();
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(Realm.class, "OPEN")).remove();
        ReflectionHelpers.setStaticField(Realm.class, "defaultConfiguration", null);
        // FileProvider keeps the storage roots of the first test's process.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The receipts' currency is kept in a static field by the screens that print.
        ReceiptFormatter.currency = null;
        // Each test runs a new application, but WorkManager keeps its instance and its constraint
        // trackers in static fields.
        Trackers.setInstance(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        // A connected and validated network, as WorkManager needs for NetworkType.CONNECTED work.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void stopBackend() {
        System.clearProperty("japistore.backend");
        backend.stop();
    }

    /** Clicks the drawer entry (group, child) and returns the screen it shows. */
    public static Fragment openDrawerEntry(DashboardActivity dashboard, int group, int child) {
        ExpandableListView drawer = dashboard.findViewById(R.id.expandableList);
        drawer.expandGroup(group);
        idle();
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        drawer.performItemClick(null, flat, drawer.getItemIdAtPosition(flat));
        idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in time");
        }
    }

    /** The seeded seller (employee 1, subsidiary 1, warehouse 1). */
    protected static final String USER = "vendedor@donlucho.example";
    protected static final String PASSWORD = "japi1234";

    /** Starts the launcher LoginActivity with the phone-state permission granted. */
    protected LoginActivity startLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return login;
    }

    /** Types the credentials into the login form and presses the enter button. */
    protected static void typeAndEnter(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.eteUser)).setText(user);
        ((EditText) login.findViewById(R.id.etePassword)).setText(password);
        login.findViewById(R.id.butEnter).performClick();
        idle();
    }

    /** Waits for the terminal selector and returns its list. */
    protected static RecyclerView waitForTerminalSelector() {
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView recycler = dialog == null || !dialog.isShowing()
                    ? null : dialog.findViewById(R.id.terminal_recyclers);
            if (recycler != null) {
                recycler.measure(0, 0);
                recycler.layout(0, 0, 1080, 1920);
            }
            list.set(recycler);
            return recycler != null && recycler.getChildCount() > 0;
        });
        return list.get();
    }

    /**
     * Logs the seeded seller in from the launcher, picks the terminal at the given row of the
     * selector, waits for the 3-step download and returns the LoginActivity, whose next started
     * intent is the dashboard.
     */
    protected LoginActivity logInWithTerminal(int row) {
        return logInWithTerminal(row, USER, PASSWORD);
    }

    /** The same, as another seeded user. */
    protected LoginActivity logInWithTerminal(int row, String user, String password) {
        LoginActivity login = startLogin();
        typeAndEnter(login, user, password);
        waitForTerminalSelector().getChildAt(row).findViewById(R.id.terminal_select_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Logs in through the UI with terminal 1 and returns the started DashboardActivity. */
    protected DashboardActivity logInToDashboard() {
        return logInToDashboard(USER, PASSWORD);
    }

    /** The same, as another seeded user. */
    protected DashboardActivity logInToDashboard(String user, String password) {
        LoginActivity login = logInWithTerminal(0, user, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        idle();
        return dashboard;
    }
}
