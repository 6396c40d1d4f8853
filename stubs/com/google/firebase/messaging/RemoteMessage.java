// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging 20.x): a message
// as the messaging server hands it over, a Bundle whose notification part uses the
// "gcm.notification.*" (or short "gcm.n.*") keys.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part, or null when the message carries none. */
    public Notification getNotification() {
        String title = read(bundle, "title");
        String body = read(bundle, "body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    private static String read(Bundle bundle, String key) {
        String value = bundle.getString("gcm.n." + key);
        return value != null ? value : bundle.getString("gcm.notification." + key);
    }

    public static class Notification {

        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
