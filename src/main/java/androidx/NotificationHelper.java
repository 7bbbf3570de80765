/*
 * Builds and posts the one reward notification. On Android 8 and later it first makes sure the
 * channel exists, then wraps an intent for MainActivity in a PendingIntent and posts it under a
 * fixed id. A missing NotificationManager makes the call do nothing.
 */
package androidx;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.kfusion.galrirex.R;

/**
 * The reward notification; tapping it opens the reward screen.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "rewards";
    /**
     * Fixed id: a newer notification replaces the one already shown instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android 8, where a notification without a registered channel is
        // not shown. Registering an existing id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an open MainActivity has the activities above it closed
        // and receives the intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // UPDATE_CURRENT with request code 0 reuses one PendingIntent across calls. IMMUTABLE is
        // only defined from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
