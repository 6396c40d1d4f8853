package com.zallezo.japistore.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.services.POSMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 79: a push message to the seller's topic becomes a notification that opens the dashboard. */
public class PushNotificationTest extends BackendTestBase {

    @Test
    public void messageToTheWarehouseTopicIsNotifiedAndOpensTheDashboard() {
        // The topic is subscribed at login (login tests); the messaging host starts the manifest's service and hands it the message.
        Bundle data = new Bundle();
        data.putString("from", "/topics/1-1");
        data.putString("gcm.n.title", "Transferencia recibida");
        data.putString("gcm.n.body", "Almacén Surco le envió 3 productos");
        POSMessagingService service = Robolectric.setupService(POSMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        // Android 8+ drops a notification whose channel does not exist.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Transferencia recibida", shadowOf(notification).getContentTitle());
        assertEquals("Almacén Surco le envió 3 productos", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
