/*
 * Handles the weekly alarm broadcast. When online, it calls AppUtils.doNothingResume and, if the
 * corrected time plus 10 seconds gives the day value Calendar.SUNDAY - 1 from
 * AppUtils.getDayOfWeek, asks GameServerClient for the weekly place and posts a placement
 * notification for places 1 to 3. When offline, it chooses between logAlarmStateCheck and
 * doNothingResume from where the corrected time falls in a four-hour slot.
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
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiverWeekly extends BroadcastReceiver {

    Context context;
    long elapsedMillis;

    private void showWeeklyPlacement(int place)
    {

        String title = "";
        // Any place up to 100 is saved, including 0 or negative values; places above 100 are not
        // saved.
        if (place <= 100)
            GamePrefs.setLastWeeklyDialogPlace(context, place);
        if (place > 0)
        {
            // Only places 1 to 3 get a notification; 4 and above post nothing. Example: place 2
            // saves 2 and posts the second-place text.
            if (place <= 3)
            {
                if (place == 3)
                    title = "You have taken 3rd place in the weekly competition!";
                else if (place == 2)
                    title = "You have taken 2nd place in the weekly competition!";
                else if (place == 1)
                    title = "You have won the weekly competition!";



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

                // Id 3 is reused, so a new placement notification replaces the previous one.
                notificationManager.notify(3, n);
            }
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


        if (intent.getAction().equals("com.cyvitia.word_royale.notification_weekly"))
        {
            elapsedMillis = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);

            String dayOfMonth = "" + (AppUtils.getMonth(elapsedMillis
                    + GameConstants.syncInterval) + 1);
            int monthLength = dayOfMonth.length();
            dayOfMonth = "" + (AppUtils.getDayOfMonth(elapsedMillis + GameConstants.syncInterval));
            monthLength = dayOfMonth.length();


            if (AppUtils.isOnline(context))
            {
                AppUtils.doNothingResume(this.context);
                // Calendar.SUNDAY is 1, so this compares the result with 0; the check uses the
                // corrected time plus 10 seconds.
                if (AppUtils.getDayOfWeek(elapsedMillis +1000 * 10) == Calendar.SUNDAY - 1)
                {
                    GameServerClient gameServerClient = new GameServerClient(context);

                    // The callback runs when GameServerClient delivers the result; only place is
                    // used here, and a place of 0 or below posts nothing.
                    gameServerClient.fetchWeeklyPlace(new BatchCallback() {
                        @Override
                        public void onBatchReady(int place, ArrayList<Integer> collectionAwards, int gemsWin, int diamondsWin, int diamondsPrice) {
                            if (place > 0)
                            {
                                showWeeklyPlacement(place);

                             }

                        }
                    });


                }
            } else {

                // 14,400,000 ms is four hours; rest is the corrected time's offset into the
                // current four-hour slot and restCheck the time left in it. Example: 1.5 hours
                // into a slot gives a restCheck of 2.5 hours, which is under the 12-hour limit, so
                // doNothingResume runs.
                long timeToCheck = 14400000L;
                long elapsedTime = (System.currentTimeMillis() - GamePrefs.getTimerCorrection(context));
                long rest = elapsedTime % timeToCheck;
                long restCheck = timeToCheck - rest;
                if (restCheck > 12 * 3600 * 1000)
                {
                   AppUtils.logAlarmStateCheck(this.context);
                }
                else
                {
                    AppUtils.doNothingResume(this.context);

                }



            }
        }
    }
}
