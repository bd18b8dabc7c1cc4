/*
 * Receives two broadcasts. After boot it starts both reminder services, so their alarms, which do
 * not survive a reboot, are scheduled again. On a reminder alarm it posts the notification from
 * the id and text carried in the intent.
 */
package com.ixdetix.duplicates.clean.nb.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After a reboot starts both reminder services again, so their alarms are scheduled anew; when a
 * reminder's alarm fires, posts that reminder.
 */
public class ReBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string tells a boot broadcast apart from a reminder alarm; any other action
        // is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, MorningNotifyService.class));
            context.startService(new Intent(context, EveningNotifyService.class));
        } else if (NotifyService.ACTION_REMIND.equals(intent.getAction())) {
            // A missing id defaults to 0, and a missing text gives a null content text.
            NotifyService.PostReminder(context, intent.getIntExtra(NotifyService.EXTRA_ID, 0),
                    intent.getStringExtra(NotifyService.EXTRA_TEXT));
        }
    }
}
