/*
 * Checks that a session stored by an earlier login is resumed. Reopening the login screen goes
 * straight to the dashboard, sends no further request to the fake backend, and subscribes the push
 * topic again.
 */
package com.zallezo.japistore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallezo.japistore.BackendTestBase;
import com.zallezo.japistore.app.ui.activity.DashboardActivity;
import com.zallezo.japistore.app.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: a saved session whose products were downloaded skips the login form. */
public class ResumeSessionTest extends BackendTestBase {

    @Test
    public void savedSessionGoesStraightToDashboard() {
        // Builds the stored session through a real login. The request count taken just after it
        // lets any extra call from the login screen show up as a difference.
        logInWithTerminal(0);
        // Removing the topic first means the later contains check proves the resume path
        // subscribes it itself, rather than finding the subscription left by the login.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("1-1");
        int calls = backend.getRequests().size();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the posted work of the new screen before its started activity is read.
        idle();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // no login call was made, and the topic is subscribed again
        assertEquals(calls, backend.getRequests().size());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("1-1"));
        // Building the dashboard from the forwarded intent also checks that it stays open at
        // startup with the resumed session.
        assertFalse(Robolectric.buildActivity(DashboardActivity.class, next).setup().get().isFinishing());
    }
}
