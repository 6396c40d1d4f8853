// Stand-in for com.google.firebase.FirebaseApp (firebase-common 19.x). No google-services
// configuration exists here, so the default app only holds the application context that the
// other Firebase stand-ins (instance id, remote config) read.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Creates the default app once per application; later calls return it. A call from another
     * Application object (a new process, or the next Robolectric test) starts a fresh default app,
     * which also gives the Firebase services fresh state.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
