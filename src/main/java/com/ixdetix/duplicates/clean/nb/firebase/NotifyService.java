/*
 * Base for the daily reminder services. Starting a subclass schedules a repeating wake-up alarm at
 * its hour that sends ACTION_REMIND with its id and text to ReBootReceiver, then stops at once.
 * The receiver calls PostReminder, which creates the notification channel if needed and posts a
 * notification that opens Home_New_Activity. The reminder id keys both the PendingIntents and the
 * notification, so each subclass's alarm and notification stay separate.
 */
package com.ixdetix.duplicates.clean.nb.firebase;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixdetix.duplicates.clean.nb.Home_New_Activity;
import com.ixdetix.duplicates.clean.nb.R;

import java.util.Calendar;

/**
 * A daily reminder: starting the service schedules an alarm at its hour of the day, every day.
 * The alarm goes to ReBootReceiver, which posts the reminder that opens the app.
 */
abstract class NotifyService extends Service {
    /**
     * The action ReBootReceiver matches to tell an alarm from a boot broadcast.
     */
    static final String ACTION_REMIND = "com.ixdetix.duplicates.clean.nb.firebase.REMIND";
    static final String EXTRA_ID = "reminder_id";
    static final String EXTRA_TEXT = "reminder_text";
    /**
     * One channel shared by all reminders.
     */
    private static final String CHANNEL_ID = "daily_reminders";

    private final int hourOfDay;
    /**
     * Used as the request code of both PendingIntents and as the notification id, so each subclass
     * needs a distinct value.
     */
    private final int reminderId;
    private final String text;

    NotifyService(int hourOfDay, int reminderId, String text) {
        this.hourOfDay = hourOfDay;
        this.reminderId = reminderId;
        this.text = text;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Today at hourOfDay:00:00.000 in the device's time zone.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hourOfDay);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time that is not strictly later than now moves to the same hour tomorrow. For example,
        // when starting at 20:15 for hour 19, the first alarm is tomorrow at 19:00, and exactly
        // 19:00:00.000 also moves on. This keeps the alarm from firing at once for a time already
        // past.
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent remind = new Intent(this, ReBootReceiver.class).setAction(ACTION_REMIND)
                .putExtra(EXTRA_ID, reminderId).putExtra(EXTRA_TEXT, text);
        // A matching PendingIntent (same request code and intent) is updated rather than
        // duplicated, and setRepeating with it replaces the earlier alarm. Restarting the service
        // after a reboot or a new launch therefore does not stack alarms. FLAG_IMMUTABLE is
        // required for PendingIntents from Android 12.
        PendingIntent operation = PendingIntent.getBroadcast(this, reminderId, remind,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From Android 4.4 repeating alarms are inexact, so the reminder may arrive some time
        // after the hour.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
        // The alarm is all the work, so the service stops right away. With START_NOT_STICKY it is
        // not recreated if the system kills it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    static void PostReminder(Context context, int reminderId, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (API 26); creating an existing channel again leaves
        // it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_reminders), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP reuses
        // a running Home_New_Activity instead of stacking another.
        Intent open = new Intent(context, Home_New_Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, reminderId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_checked)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting with the reminder's id replaces that reminder's previous notification, so at
        // most one per id is shown.
        manager.notify(reminderId, notification);
    }
}
