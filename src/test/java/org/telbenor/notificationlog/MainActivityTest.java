/*
 * Robolectric tests of MainActivity check that the launcher intent opens it with the action bar
 * title "Notification Log". They also check that, once a Settings launcher entry exists, every
 * resume posts a notification on channel "100" whose tap opens the Settings notification station.
 * Without that entry, the tests expect an error toast and no notification. Each test gets a fresh
 * instance, so both fields are read again against that test's application.
 */
package org.telbenor.notificationlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void launcherOpensMainActivityWithActionBar() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume, so the title is already
        // set when read.
        var activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(launch.getComponent(), activity.getComponentName());
        assertEquals("Notification Log", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void eachResumePostsNextNotificationThatOpensTheLog() throws Exception {
        StartApp.addSettingsLauncher();
        var activity = Robolectric.buildActivity(MainActivity.class).setup();
        // Reads the notification that the first resume posted under id 1.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("Notification Log", notifications.getNotificationChannel("100").getName());
        assertEquals("100", n.getChannelId());
        assertEquals("Notification log", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap here for notification log", n.extras.getString(Notification.EXTRA_TEXT));

        // Firing the PendingIntent makes Robolectric record the started activity, which
        // getNextStartedActivity then returns.
        n.contentIntent.send();
        assertEquals("com.android.settings/.Settings$NotificationStationActivity",
                shadowOf(app).getNextStartedActivity().getComponent().flattenToShortString());

        // The second resume posts id 2, giving two active notifications.
        activity.pause().resume();
        assertEquals(2, notifications.getActiveNotifications().length);
        activity.recreate(); // id starts again at 1
        // A repost under an existing id replaces that notification, so the count stays at 2.
        assertEquals(2, notifications.getActiveNotifications().length);
    }

    @Test
    public void withoutSettingsShowsErrorToastAndPostsNothing() {
        // No Settings launcher is registered here, so the package manager finds no entry for
        // com.android.settings.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: java.lang.NullPointerException"));
        assertEquals(0, notifications.getActiveNotifications().length);
    }
}
