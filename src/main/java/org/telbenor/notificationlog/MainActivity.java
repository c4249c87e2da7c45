package org.telbenor.notificationlog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts a notification that opens the notification log section of the Android settings when tapped.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Unique Id of the notification
     */
    int id = 0;

    /**
     * On activity creation
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
    }

    /**
     * Called after onCreate or when we return to this activity. Posts a notification whose tap opens the
     * notification log section of the Android settings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Returns null when no settings launcher exists; the NullPointerException from the
            // next line is then caught below and shown as a toast.
            Intent settingsIntent = getPackageManager().getLaunchIntentForPackage("com.android.settings");
            settingsIntent.setClassName("com.android.settings",
                    "com.android.settings.Settings$NotificationStationActivity");
            settingsIntent.setAction(Intent.ACTION_MAIN);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            settingsIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every resume reuse one PendingIntent
            // rather than create a new one.
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, settingsIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The channel must exist before notify() on API 26+; repeated calls with the same id
            // do not create duplicates.
            createNotificationChannel();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // "100" must match the channel id created in createNotificationChannel.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "100")
                    .setSmallIcon(R.drawable.notification_log_icon)
                    .setContentTitle("Notification log")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(pi);
            builder.setContentText("Tap here for notification log");
            builder.setAutoCancel(true);
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText("Tap here for notification log"));

            // Incremented before posting, so the first resume uses id 1, the next id 2, and so on,
            // stacking notifications; id restarts at 0 when the activity is recreated.
            id++;
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            Toast.makeText(this, "Error: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For Android 8+, notifications must be posted on a notification channel, which is created here.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("100", "Notification Log",  importance);
            channel.setDescription("Notification Log");
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
