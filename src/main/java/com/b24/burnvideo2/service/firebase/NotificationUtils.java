/*
 * Posts one notification on a single "badge" channel, with the given count as its number; calling
 * again with a new count updates that same notification.
 */
package com.b24.burnvideo2.service.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.b24.burnvideo2.R;

/**
 * Shows the unread count as the number of the app's notification, which launchers badge.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "badge";
    /**
     * A fixed id makes every call replace the previous notification instead of adding another one.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void setBadgeNumber(Context context, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating a channel that already exists changes
        // nothing, so each call may create it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setNumber(count);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
