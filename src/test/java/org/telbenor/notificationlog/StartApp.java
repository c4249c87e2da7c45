/*
 * Starts MainActivity in Robolectric with a Settings launcher entry registered and resumes it a
 * second time. It then prints every active notification and any toast, for reading by eye rather
 * than asserting. MainActivityTest shares addSettingsLauncher and calls it before building the
 * activity.
 */
package org.telbenor.notificationlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its Android host here. Its launcher entry for com.android.settings
 * stands in for Android's Settings app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Registers a ResolveInfo for a MAIN plus LAUNCHER intent limited to com.android.settings, so
     * a launcher query for that package resolves to com.android.settings.Settings. It must run
     * before the activity is set up.
     */
    static void addSettingsLauncher() {
        String settings = "com.android.settings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(settings),
                ShadowResolveInfo.newResolveInfo("Settings", settings, settings + ".Settings"));
    }

    @Test
    public void start() {
        addSettingsLauncher();
        // setup() resumes once and resume() again, so ids 1 and 2 should both be listed.
        var activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        for (var s : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = s.getNotification();
            // getSavedIntent returns the Intent wrapped by the PendingIntent, whose component is
            // printed in full form.
            System.out.println(s.getId() + " " + n.getChannelId() + " " + n.extras.get(Notification.EXTRA_TITLE) + ": "
                    + n.extras.get(Notification.EXTRA_TEXT) + ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().flattenToString());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // getTextOfLatestToast returns null when no toast was shown.
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }
}
