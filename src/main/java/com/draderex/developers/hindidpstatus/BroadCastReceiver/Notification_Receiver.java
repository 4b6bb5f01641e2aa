/*
 * Posts the app's reminder notifications. This receiver's morning alarm and the evening receiver
 * both call postReminder with their own id and text. postReminder makes the reminder channel on
 * Android O and later, then builds a notification whose tap reopens MainActivity. It posts the
 * notification under the given id, so a later post with the same id replaces the earlier one.
 */
package com.draderex.developers.hindidpstatus.BroadCastReceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draderex.developers.hindidpstatus.MainActivity;
import com.draderex.developers.hindidpstatus.R;

/**
 * The morning alarm: posts a reminder whose tap opens the app.
 */
public class Notification_Receiver extends BroadcastReceiver {
    /**
     * Both reminders share this channel, so on Android O and later they appear under one setting.
     */
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 100 here and 200 for the evening reminder, so each replaces only its own earlier
        // notification.
        postReminder(context, 100, "सुप्रभात! आज के नए स्टेटस आपका इंतज़ार कर रहे हैं।");
    }

    //The id is also the request code of the tap's PendingIntent, so the two reminders keep their own.
    static void postReminder(Context context, int id, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Creating a channel whose id already exists leaves just one channel, so each post can
        // create it without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent openIntent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the activity start from a receiver's context, which has no task; CLEAR_TOP
        // drops screens above an existing MainActivity.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_label))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
    }
}
