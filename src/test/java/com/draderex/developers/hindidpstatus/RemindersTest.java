/*
 * Checks the reminder path end to end: launching MainActivity schedules the alarms, each is fired
 * through the Robolectric AlarmManager shadow, and the receivers they target post notifications.
 * Each notification must carry the title Status Pictures and open MainActivity when tapped.
 */
package com.draderex.developers.hindidpstatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Test
    public void morningAndEveningAlarmsPostRemindersThatOpenTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // fireAlarm hands the alarm's PendingIntent to its target, and idling the main looper
            // afterwards lets the broadcast handling finish before notifications are read.
            alarms.fireAlarm(alarm);
        }
        shadowOf(getMainLooper()).idle();

        List<Notification> reminders = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, reminders.size());
        for (Notification reminder : reminders) {
            assertEquals("Status Pictures", reminder.extras.getString(Notification.EXTRA_TITLE));
            PendingIntent open = reminder.contentIntent;
            assertTrue(shadowOf(open).isActivity());
            assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        }
    }
}
