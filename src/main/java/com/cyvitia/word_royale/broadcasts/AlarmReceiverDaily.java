/*
 * Handles the daily alarm broadcast. onReceive takes the device clock minus the correction stored
 * in GamePrefs, derives month and day strings from it shifted by syncInterval, and then schedules
 * the day-end alarm again. showPrizeNotifications posts up to three prize notifications, ids 41,
 * 42 and 43, one for each positive reward count, each opening SplashActivity with the
 * from-notification extra.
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

public class AlarmReceiverDaily extends BroadcastReceiver {

    /**
     * Set at the start of onReceive; showPrizeNotifications reads it, so it must be set before
     * that method runs.
     */
    Context context;
    /**
     * Corrected current time in milliseconds: the device clock minus the stored timer correction.
     */
    long elapsedMillis;

    /**
     * Each count is checked on its own, so any mix of the three can post at once, and a count of
     * zero or below posts nothing. Example: (1, 0, 2) posts ids 41 and 43.
     */
    private void showPrizeNotifications(int proRewards, int superRewards, int postRewards)
    {
        String title = "";
        if (proRewards > 0)
        {

            title ="Claim Prize For Live Tournament!";
            // prepare intent which is triggered if the
            // notification is selected
            Intent intent = new Intent(context, SplashActivity.class);

            intent.putExtra(GameConstants.extraFromNotification, "true");


            int flag = 0;
            // FLAG_IMMUTABLE only from API 30 (R); earlier versions pass 0.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
            {
                flag = flag | PendingIntent.FLAG_IMMUTABLE;
            }
            // The three notifications share request code 1200 and the same SplashActivity intent,
            // so they resolve to one PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(context, 1200, intent, flag);
            // build notification

            Notification n = new NotificationCompat.Builder(context, AppUtils.getNotificationChannel(context))
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(title).setContentIntent(pIntent)
                    .setAutoCancel(true).build();

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Distinct ids 41, 42 and 43 let the three prize notifications be shown side by side;
            // a later alarm with the same reward type replaces its own one.
            notificationManager.notify(41, n);

        }
        if (superRewards > 0)
        {

            title ="Claim Prize For Pro Tournament!";
            // prepare intent which is triggered if the
            // notification is selected
            Intent intent = new Intent(context, SplashActivity.class);

            intent.putExtra(GameConstants.extraFromNotification, "true");

            int flag = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                flag = flag | PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pIntent = PendingIntent.getActivity(context, 1200, intent, flag);


            Notification n = new NotificationCompat.Builder(context, AppUtils.getNotificationChannel(context))
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(title).setContentIntent(pIntent)
                    .setAutoCancel(true).build();


            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(42, n);

      }
        if (postRewards > 0)
        {

            title ="Claim Prize For Premium Tournament!";
            // prepare intent which is triggered if the
            // notification is selected
            Intent intent = new Intent(context, SplashActivity.class);

            intent.putExtra(GameConstants.extraFromNotification, "true");

            int flag = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                flag = flag | PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pIntent = PendingIntent.getActivity(context, 1200, intent, flag);
            // build notification

            Notification n = new NotificationCompat.Builder(context, AppUtils.getNotificationChannel(context))
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(title).setContentIntent(pIntent)
                    .setAutoCancel(true).build();

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(43, n);

        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;

        if (intent.getAction().equals("com.cyvitia.word_royale.notification_daily"))
        {
            // Later date calculations use this corrected value, not the raw device clock.
            elapsedMillis = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);

            // The month and day are both taken at elapsedMillis + syncInterval; the month value
            // gets 1 added before it is turned into a string.
            String dayOfMonth = "" + (AppUtils.getMonth(elapsedMillis
                    + GameConstants.syncInterval) + 1);
            int monthLength = dayOfMonth.length();
            dayOfMonth = "" + (AppUtils.getDayOfMonth(elapsedMillis + GameConstants.syncInterval));
            monthLength = dayOfMonth.length();

            // Both branches schedule the day-end alarm, so the next alarm is set whether or not
            // the device is online.
            if (AppUtils.isOnline(context))
            {
                AppUtils.scheduleDayEndAlarm(context);
            } else {
                AppUtils.scheduleDayEndAlarm(context);
            }


        }

    }
}
