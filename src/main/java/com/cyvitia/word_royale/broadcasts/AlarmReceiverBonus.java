/*
 * Handles the bonus alarm broadcast. It records in GamePrefs that bonus coins should be shown and,
 * when the bonus setting is on, posts a notification that opens SplashActivity. The flag is set
 * whether or not the notification is posted.
 */
package com.cyvitia.word_royale.broadcasts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

public class AlarmReceiverBonus extends BroadcastReceiver {
    Context context;
    long elapsedMillis;

    private int getNotificationIcon() {
        // API 21 and above get the icon_notify mipmap; older versions use the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.cyvitia.word_royale.notification_bonus"))
        {
            // Set before the setting check, so it is recorded even when the notification is not
            // shown.
            GamePrefs.setBonusCoinsNeedToShow(context, true);
            if (GamePrefs.isBonusSettingEnabled(context)) {
                String title = "Your Bonus is Available. Collect Now!";
                // prepare intent which is triggered if the
                // notification is selected
                Intent intentBonus = new Intent(this.context, SplashActivity.class);

                // Marks the launch as coming from a notification, for SplashActivity to read.
                intentBonus.putExtra(GameConstants.extraFromNotification, "true");


                // FLAG_IMMUTABLE is added only on API 30 (R) and above; on older versions the
                // flags stay 0.
                int flag = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    flag = flag | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 1200 and the SplashActivity target are also used by the other alarm
                // receivers, and extras are not part of PendingIntent matching, so these intents
                // resolve to the same PendingIntent.
                PendingIntent pIntent = PendingIntent.getActivity(this.context, 1200, intentBonus, flag);
                // build notification

                Notification n = new NotificationCompat.Builder(this.context, AppUtils.getNotificationChannel(this.context))
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(this.context.getString(R.string.app_name))
                        .setContentText(title).setContentIntent(pIntent)
                        .setAutoCancel(true).build();

                NotificationManager notificationManager =
                        (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Id 53 differs from the ids the other alarm receivers use, so a repeat bonus
                // alarm replaces this notification instead of adding another.
                notificationManager.notify(53, n);
            }
       }
    }
}
