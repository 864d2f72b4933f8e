/*
 * Handles the day-end alarm broadcast. onReceive records the corrected time and starts
 * NewTournamentTask, which posts a "New Tournaments are available!" notification opening
 * SplashActivity. The notification needs the reminder setting on and awards 50, 51 and 52 all got;
 * the shown time is saved whenever the setting is on. Any exception in the task is swallowed, and
 * the task always returns null.
 */
package com.cyvitia.word_royale.broadcasts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonFetcher;

public class DayEndFromAlarmReciever extends BroadcastReceiver {
    Context context;
    /**
     * Set in onReceive before the task starts; NewTournamentTask reads it as the time to store.
     */
    long elapsedMillis;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;

        if (intent.getAction().equals("com.cyvitia.word_royale.notification"))
        {
            elapsedMillis = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);

            String dayOfMonth = "" + (AppUtils.getMonth(elapsedMillis + GameConstants.syncInterval) + 1);
            int monthLength = dayOfMonth.length();
            dayOfMonth = "" + (AppUtils.getDayOfMonth(elapsedMillis + GameConstants.syncInterval));
            monthLength = dayOfMonth.length();

            String fillerStage = "";

            // Runs the work on a background thread, so onReceive returns before the notification
            // is posted.
            new NewTournamentTask().execute(fillerStage, String.valueOf(elapsedMillis));

        }

    }

    class NewTournamentTask extends AsyncTask<String, Void, JsonPayload>
    {
        @Override
        protected JsonPayload doInBackground(String... args)
        {
            try {
                JsonFetcher jsonFetcher = new JsonFetcher();

                if (GamePrefs.isSettingsReminderEnabled(context)) {
                    // Saved before the award check, so it is updated even when no notification is
                    // posted.
                    GamePrefs.setLastNotificationShownTime(context, elapsedMillis);
                    Intent intent = new Intent(context, SplashActivity.class);

                    intent.putExtra(GameConstants.extraFromNotification, "true");

                    int flag = 0;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        flag = flag | PendingIntent.FLAG_IMMUTABLE;
                    }
                    // Shares request code 1200 and the SplashActivity target with the other alarm
                    // receivers' intents.
                    PendingIntent pIntent = PendingIntent.getActivity(context, 1200, intent, flag);
                    // build notification

                    Notification n = new NotificationCompat.Builder(context, AppUtils.getNotificationChannel(context))
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText("New Tournaments are available!").setContentIntent(pIntent)
                            .setAutoCancel(true).build();


                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                    // Id 10 is posted only when awards 50, 51 and 52 have all been got; if any is
                    // missing, the notification is built but not shown.
                    if( (GamePrefs.wasAwardGot(context, 50))&&
                             (GamePrefs.wasAwardGot(context, 51)) &&
                            (GamePrefs.wasAwardGot(context, 52)))
                        notificationManager.notify(10, n);
                }



            } catch (Exception ex) {

            }
            // Every path reaches this line, so onPostExecute always receives null.
            return null;
        }


        @Override
        protected void onPostExecute(JsonPayload feed) {


        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
