/*
 * Sets up app-wide services when the process starts, then watches every activity through lifecycle
 * callbacks to show blocking prompts. When an activity is created or resumed, it fetches remote
 * config values. Depending on those values it shows an out-of-service or warning dialog fragment,
 * or a forced-update dialog when the remote latest version code exceeds 172. The
 * currentDialogFragment and updateDialog fields stop these prompts from stacking. On resume it
 * also switches the default Realm to a per-session file and warns when automatic time is off. HTTP
 * 401 and 503 codes reported through RetrofitFactory open session-expired or maintenance dialogs
 * on the tracked activity, and a realtime-database presence entry follows the connection state.
 */
package com.zallezo.japistore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.multidex.MultiDex;

import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;
import com.zallezo.japistore.app.util.DialogHelper;
import com.zallezo.japistore.data.entity.UserSession;
import com.zallezo.japistore.data.local.AppPreferences;
import com.zallezo.japistore.endservice.EndServiceDialog;
import com.zallezo.japistore.endservice.WarningDialog;
import com.zallezo.japistore.migration.SalesRealmMigration;
import com.zallezo.japistore.services.RetrofitFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.scottyab.rootbeer.RootBeer;

import com.google.android.gms.tasks.Task;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MainApplication extends Application {
    private static final String TAG = MainApplication.class.getName();
    private FirebaseRemoteConfig remoteConfig;
    /**
     * The startup warning or end-service fragment now on screen. While it is non-null, no other
     * startup fragment is shown, and each dismiss callback resets it to null.
     */
    private DialogFragment currentDialogFragment;
    private ConnectionListener listener;
    /**
     * Forced-update dialog still waiting for the user; null when no update prompt is pending.
     */
    private Dialog updateDialog = null;

    /**
     * Set once the warning dialog has been shown, so it appears at most once per process.
     */
    private boolean warningShown = false;
    /**
     * Stays false until the first non-null .info/connected value arrives; that first value is
     * consumed here and never forwarded to the listener.
     */
    private boolean connectionInitialized = false;

    public boolean debugFlag = false;
    public boolean versionChecked = false;
    /**
     * True while a maintenance or session-expired dialog is up. handleHttpError ignores further
     * codes until that dialog's button resets it.
     */
    public boolean blockingDialogShown = false;

    /**
     * Most recently resumed activity, set by trackCurrentActivity; HTTP error dialogs are shown on
     * it.
     */
    public Activity currentActivity = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because MultiDex needs the attached base context to
        // load the secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // With currentActivity null, the first resumed activity goes through the root check in
        // trackCurrentActivity.
        currentActivity = null;
        super.onCreate();
        // Routes the status codes reported by the Retrofit factory to handleHttpError.
        RetrofitFactory.setResponseListener(this::handleHttpError);
        FirebaseApp.initializeApp(this);

        // The instance id is fetched asynchronously; setupPresence runs on completion and uses its
        // token as the presence key.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(this::setupPresence);

        // Realm.init has to run before the default configuration can be read or replaced.
        Realm.init(this);

        RealmConfiguration defaultConfig = Realm.getDefaultConfiguration();
        // Right after init the default configuration uses default.realm. It is then replaced with
        // one that deletes the file instead of migrating, and opening and closing an instance
        // makes Realm apply it now.
        if(defaultConfig != null && defaultConfig.getRealmFileName().equals("default.realm")) {
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.deleteRealmIfMigrationNeeded();
            Realm.setDefaultConfiguration(builder.build());
            Realm.getDefaultInstance().close();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // These local defaults answer getLong and getBoolean until a fetch has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // showStartupDialog ignores the task's outcome and reads remote values either way.
                // checkAppVersion first requires task.isSuccessful().
                remoteConfig.fetchAndActivate().addOnCompleteListener(task -> showStartupDialog(activity, task));
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                RealmConfiguration  defaultConfig = Realm.getDefaultConfiguration();
                // The file-name check passes only until the switch below; after that the default
                // is named japi.realm_<id>_<warehouse>, so later resumes skip this block. Example:
                // a session with id 5 and warehouse 3 switches to japi.realm_5_3.
                if(defaultConfig != null && defaultConfig.getRealmFileName().equals("default.realm")) {
                    UserSession session = AppPreferences.getUserSession(activity);
                    if(session != null) {
                        RealmConfiguration realmConfig = buildRealmConfig(session.getId(), session.getWarWarehousesId());
                        Realm.setDefaultConfiguration(realmConfig);
                        Log.d("TAG", "SET DEFAULT CONFIGURATION");
                    }
                }
                // Runs before the update-dialog early return, so currentActivity stays current
                // even while an update prompt is pending.
                trackCurrentActivity(activity);
                // While an update prompt is pending, every resume stops here. That skips both the
                // version check and the time check until the user confirms or its screen is destroyed.
                if(updateDialog != null) {
                    return;
                }
                // checkAppVersion runs later, when the fetch completes, so the time dialog below
                // may appear first.
                remoteConfig.fetchAndActivate().addOnCompleteListener(task -> checkAppVersion(activity, task));
                // Shown on every resume while automatic time is off, including the resume after
                // returning from settings. The positive choice opens the system date settings, and
                // back or outside taps cannot dismiss it.
                if(!isAutoTimeEnabled(getApplicationContext())) {
                    DialogHelper dialogHelper = new DialogHelper(new DialogHelper.ChoiceListener() {
                        @Override
                        public void onPositiveChoice(int which) {
                            activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        }

                        @Override
                        public void onNegativeChoice(int which) {

                        }
                    });
                    Dialog dialog = dialogHelper.showMessageDialog("Japisale",
                            "La hora no está sincronizada, " +
                                    "habilite la sincronización automática",
                            activity,
                            0,
                            true,
                            false
                    );
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropping the reference when its owner screen is destroyed lets the next resume
                // run the version and time checks again.
                if(updateDialog != null && updateDialog.getOwnerActivity() == activity) {
                    updateDialog = null;
                }
            }

            private void checkAppVersion(Activity activity, Task task) {
                // A failed fetch shows nothing here, unlike the startup path.
                if(task.isSuccessful()) {
                    long newVersion = remoteConfig.getLong("latest_version_code");
                    // Out-of-service wins over the update prompt, but only when no startup
                    // fragment is showing. Otherwise the version comparison runs. Example:
                    // latest_version_code 175 gives 172 < 175 and the update prompt; 172 shows
                    // nothing.
                    if (currentDialogFragment == null && remoteConfig.getBoolean("is_out_of_service")) {
                        EndServiceDialog dialog = EndServiceDialog.newInstance();
                        dialog.setDismissCallback(() -> onStartupEndServiceDismissed());
                        // Every activity passed here must be an AppCompatActivity; any other
                        // activity makes the cast throw ClassCastException.
                        FragmentTransaction transaction =
                                ((AppCompatActivity) activity).getSupportFragmentManager()
                                        .beginTransaction();
                        dialog.show(transaction, "EndServiceFragmentDialog");
                        currentDialogFragment = dialog;
                    } else if (172L < newVersion) {
                        // 172 is the installed version code
                        DialogHelper dialogHelper = new DialogHelper(
                                new DialogHelper.ChoiceListener() {
                                    @Override
                                    public void onPositiveChoice(int which) {
                                        final String appPackageName = getPackageName();
                                        // Tries the store app through a market: URI first; if no
                                        // activity can handle it, opens the store web page
                                        // instead.
                                        try {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id="
                                                            + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/" +
                                                            "store/apps/details?id="
                                                            + appPackageName)));
                                        }
                                        // Clearing the field lets the next resume, such as
                                        // returning from the store, check again.
                                        updateDialog = null;
                                    }

                                    @Override
                                    public void onNegativeChoice(int which) {

                                    }
                                });

                        updateDialog = dialogHelper.
                                showMessageDialog(
                                        "Japisale",
                                        "Se requiere actualizar la app",
                                        activity,
                                        0,
                                        true,
                                        false
                                );

                        // The owner is recorded so onActivityDestroyed can match it; because the
                        // dialog is not cancelable, only the positive choice or that destroy
                        // clears updateDialog.
                        updateDialog.setOwnerActivity(activity);
                        updateDialog.setCancelable(false);
                        updateDialog.show();
                    }
                }
            }

            private void showStartupDialog(Activity activity,
                                           Task task) {
                // A startup fragment still on screen suppresses both branches below.
                if(currentDialogFragment != null) {
                    return;
                }

                // The warning shows only on the dashboard, only while service is on, and only once
                // per process. When is_out_of_service is true, any activity, the dashboard
                // included, gets the end-service dialog instead.
                if(activity instanceof DashboardActivity &&
                        !remoteConfig.getBoolean("is_out_of_service") && !warningShown) {
                    WarningDialog dialog = WarningDialog.newInstance();
                    dialog.setDismissCallback(() -> onWarningDismissed());
                    FragmentTransaction transaction =((AppCompatActivity) activity).
                            getSupportFragmentManager().beginTransaction();

                    dialog.show(transaction, "WarningDialog");
                    currentDialogFragment = dialog;
                    warningShown = true;
                } else if(remoteConfig.getBoolean("is_out_of_service")) {
                    EndServiceDialog dialog = EndServiceDialog.newInstance();
                    dialog.setDismissCallback(() -> onEndServiceDismissed());
                    FragmentTransaction transaction =((AppCompatActivity) activity).
                            getSupportFragmentManager().beginTransaction();
                    dialog.show(transaction, "EndServiceFragmentDialog");
                    currentDialogFragment = dialog;
                }
            }

            // Each dismiss callback resets currentDialogFragment, so a later create or resume may
            // show a startup dialog again.
            private void onStartupEndServiceDismissed() {
                currentDialogFragment = null;
            }

            private void onEndServiceDismissed() {
                currentDialogFragment = null;
            }

            private void onWarningDismissed() {
                currentDialogFragment = null;
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * File name is japi.realm_<first>_<second>, with schema version 26 and SalesRealmMigration
     * upgrading older files. Example: arguments 4 and 9 give japi.realm_4_9.
     */
    public static RealmConfiguration buildRealmConfig(int comSubsidiaryId, int warehouseId) {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("japi.realm_" + comSubsidiaryId + "_" + warehouseId);
        builder.schemaVersion(26L);
        builder.migration(new SalesRealmMigration());
        return builder.build();
    }

    /**
     * Gives the same file name and schema as buildRealmConfig called with the session's id and
     * warehouse id, so both open the same Realm file.
     */
    public static RealmConfiguration buildSessionRealmConfig(UserSession session) {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("japi.realm_" + session.getId() + "_" + session.getWarWarehousesId());
        builder.schemaVersion(26L);
        builder.migration(new SalesRealmMigration());
        return builder.build();
    }

    private boolean isAutoTimeEnabled(Context activity) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        boolean autoTimeIsEnable = false;
        ContentResolver cv = activity.getContentResolver();
        // From API 17 the auto_time setting is read from Settings.Global, and earlier versions
        // read it from Settings.System. A missing setting defaults to 1, so it counts as enabled.
        if (currentapiVersion >= 17){
            String autoTime = "auto_time";
            int defaultValue = 1;
            autoTimeIsEnable = Settings.Global.getInt(cv, autoTime, defaultValue) == 1;
        } else {
            String autoTime = "auto_time";
            int defaultValue = 1;
            autoTimeIsEnable = Settings.System.getInt(cv, autoTime, defaultValue) == 1;
        }
        return autoTimeIsEnable;
    }

    private void handleHttpError(int httpCode) {
        // Only one blocking dialog at a time; codes that arrive while one is up are dropped.
        if(blockingDialogShown) {
            return;
        }

        // Only 401 and 503 are handled. Other codes do nothing, and no dialog appears before any
        // activity has been tracked.
        switch (httpCode) {
            case 401:
                if(currentActivity != null) {
                    showSessionExpiredDialog(currentActivity);
                }
                break;
            case 503:
                if(currentActivity != null) {
                    showMaintenanceDialog(currentActivity);
                }
                break;
        }
    }

    /**
     * Shows a non-cancelable, full-width maintenance dialog whose button closes the app's task
     * through closeApp.
     */
    private void showMaintenanceDialog(Context activity) {
        Dialog dialog ;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(activity, R.layout.alert_maintain, null);
        dialog.setCancelable(false);
        TextView but = layout.findViewById(R.id.butAccept3);


        dialog.setContentView(layout);
        but.setOnClickListener(this::closeApp);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.show();
        // Set after show so later error codes are ignored until closeApp resets it.
        blockingDialogShown = true;
    }

    private void closeApp(View view) {
        // Finishes the tracked activity and every activity below it with the same affinity, then
        // lets HTTP error dialogs show again.
        currentActivity.finishAffinity();
        blockingDialogShown = false;
    }

    private void showSessionExpiredDialog(Activity activity) {
        UserSession userSession = AppPreferences.getUserSession(activity);

        // Without a stored session, or while on the login screen, a 401 shows nothing.
        if(userSession == null) {
            return;
        }

        if(activity instanceof LoginActivity) {
            return;
        }

        Dialog dialog ;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(activity, R.layout.alert_expired_session, null);
        dialog.setCancelable(false);
        TextView but = layout.findViewById(R.id.butAccept3);
        // The session read above is captured so the logout can still build the topic name after
        // preferences are cleared.
        but.setOnClickListener(view ->
                this.logoutAndRedirect(userSession, activity, view));
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.show();
        blockingDialogShown = true;
    }

    private void logoutAndRedirect(UserSession userSession, Activity activity, View view) {
        // Topic name is <subsidiary id>-<warehouse id>; for example, subsidiary 12 and warehouse 3
        // give 12-3.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(userSession.getComSubsidiariesId() + "-" + userSession.getWarWarehousesId());
        AppPreferences.clearSync(this);
        AppPreferences.clearAll(this);
        // Opens the login screen and finishes only the activity that showed the dialog.
        activity.startActivity(new Intent(this, LoginActivity.class));
        activity.finish();
        blockingDialogShown = false;
    }

    private void setupPresence(Task task) {
        if (task.isSuccessful()) {
            // The completed task's result is cast to InstanceIdResult; a null result leaves
            // presence unset.
            InstanceIdResult result = (InstanceIdResult) task.getResult();
            if(result == null) {
                return;
            }
            String id = result.getToken();

            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // Each installation writes its status under /status/<token>.
            DatabaseReference myConnectionsRef = database.getReference("/status/" + id);

            Map statusOffline = new HashMap();
            statusOffline.put("status", "offline");
            // ServerValue.TIMESTAMP is replaced with the server's time when the map is written.
            statusOffline.put("lastChanged", ServerValue.TIMESTAMP);

            Map statusOnline = new HashMap();
            statusOnline.put("status", "online");
            statusOnline.put("lastChanged", ServerValue.TIMESTAMP);

            // .info/connected is the client's own connection flag, true while it is connected to
            // the database server.
            DatabaseReference connectedRef = database.getReference(".info/connected");
            connectedRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull com.google.firebase.database.DatabaseError error) {
                    Log.d(TAG, error.getMessage());
                }

                @Override
                public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                    if(dataSnapshot.getValue() != null) {
                        boolean connected = (boolean) dataSnapshot.getValue();
                        if (connected) {
                            Log.d(TAG, "connect");
                            // On each reconnect the offline map is first registered as an
                            // onDisconnect write, and online is written only after that call
                            // completes. The server then flips the entry to offline if the
                            // connection drops.
                            myConnectionsRef.onDisconnect().setValue(statusOffline).addOnCompleteListener(command -> myConnectionsRef.setValue(statusOnline));

                        } else {
                            Log.d(TAG, "disconnect");
                        }

                        // Example: a stream of true, false, true notifies the listener with false,
                        // then true.
                        if(connectionInitialized) {
                            if(listener != null) {
                                listener.onConnectionChanged(connected);
                            }
                        } else {
                            connectionInitialized = true;
                        }
                    }
                }
            });

        }
    }

    public void trackCurrentActivity(Activity activity) {
        // The root check runs only while no activity is tracked, which is the first resume in this
        // process. On a rooted device the dialog's Ok button ends the process with System.exit.
        if(currentActivity == null) {
            RootBeer deviceValidation = new RootBeer(activity);

            if(deviceValidation.isRooted()) {
                new AlertDialog.Builder(activity)
                        .setTitle("Alerta")
                        .setMessage("Este dispositivo tiene una version invalida del " +
                                "sistema operativo de android")
                        .setPositiveButton("Ok", (dialog, which) -> System.exit(0)).show();
            }
        }
        this.currentActivity = activity;
    }

    /**
     * Receives connection changes after the first reported value; setListener keeps a single
     * listener and replaces any earlier one.
     */
    public interface ConnectionListener {
        void onConnectionChanged(boolean connected);
    }
}
