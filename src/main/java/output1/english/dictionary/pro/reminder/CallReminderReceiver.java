package output1.english.dictionary.pro.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import output1.english.dictionary.pro.NotificationActivity;
import output1.english.dictionary.pro.R;

/**
 * Broadcast receiver for call reminders.
 * Sends a notification to the status bar with the default notification sound.
 * When the user clicks on the notification, NotificationActivity opens.
 */
public class CallReminderReceiver extends BroadcastReceiver {
    /**
     * If a new instance handles each broadcast, the id starts at 1 every time and each
     * notification replaces the previous one.
     */
    private int notificationId = 1;

    /**
     * Posts a notification when the "CALL" preference is 0, then resets it to 0.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so the notification is posted when the preference was never
        // set.
        int callNotification = prefs.getInt("CALL", 0);
        // A nonzero CALL value skips only this broadcast, because the reset below always runs.
        if (callNotification == 0) {

            final long now = System.currentTimeMillis();
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // This intent launches when the user clicks the expanded notification
            Intent launchIntent = new Intent(context, NotificationActivity.class);
            Bundle bundle = new Bundle();
            // Fill the bundle with information to pass to the activity
            bundle.putString("test", "test");
            launchIntent.putExtras(bundle);
            // If NotificationActivity is already in the task, activities above it are closed
            // instead of stacking another copy.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent whose extras take the latest values.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Resources res = context.getResources();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher); // icon
            builder.setContentTitle(res.getString(R.string.notification_title)); // title for notification
            builder.setContentText(res.getString(R.string.notification_subject)); // message for notification
            builder.setSound(sound); // set the sound
            builder.setAutoCancel(true); // auto cancel notification when clicked
            builder.setWhen(now); // set timestamp
            builder.setContentIntent(contentIntent); // pending intent to launch
            // Pattern alternates off and on in milliseconds: wait 1 s, vibrate 1 s, pause 1 s,
            // vibrate 1 s, pause 1 s.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            Notification notification = builder.build(); // build notification

            // Send the notification to the notification manager
            notificationManager.notify(notificationId, notification);

            // The next notification from this instance uses a new id
            notificationId++;
        }
        // Reset the CALL flag
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CALL", 0);
        // Writes to disk asynchronously; the in-memory value changes at once.
        editor.apply();
    }
}
