package com.draderex.developers.hindidpstatus.BroadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The evening alarm: posts a reminder whose tap opens the app.
 */
public class Night_Notification_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification_Receiver.postReminder(context, 200, "शुभ संध्या! आज के स्टेटस देखना न भूलें।");
    }
}
