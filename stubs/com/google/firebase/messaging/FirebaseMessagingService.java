// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging 20.x):
// the service that receives downstream messages. Nothing delivers them here; a test can start a
// subclass and call onMessageReceived with a RemoteMessage built from a Bundle.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message received while the app is running. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
