/*
 * Receives Firebase Cloud Messaging messages and turns each one into a high-priority system
 * notification that opens the dashboard when tapped. The channel is created on each message before
 * the builder uses it. The title and body are copied from the message's notification payload.
 * Every message is posted under the same id, so a newer notification replaces one that is still
 * showing.
 */
package com.zallezo.japistore.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zallezo.japistore.R;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class POSMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "pos_messages";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Intent intent = new Intent(POSMessagingService.this, DashboardActivity.class);
        // CLEAR_TOP removes any activities above an existing DashboardActivity in the task, so
        // another copy is not stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent and
        // update it instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ drops a notification whose channel does not exist.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // can run on every message.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo_2);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setColor(Color.BLACK);
        // The values alternate off and on times in milliseconds: wait 100, vibrate 250, wait 100,
        // vibrate 500.
        notificationBuilder.setVibrate(new long[]{100, 250, 100, 500});
        // When getNotification() is null the notification is still posted, with icons but no
        // title or text.
        if (remoteMessage.getNotification() != null) {
            notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
            NotificationCompat.BigTextStyle notification_text = new NotificationCompat.BigTextStyle();
            notification_text.bigText(remoteMessage.getNotification().getBody());
            notificationBuilder.setStyle(notification_text).setAutoCancel(true);
        }
        notificationBuilder.setContentIntent(pendingIntent);

        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }
    }


}
