package com.cyvitia.word_royale.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonFetcher;

/**
 * Handles the "notification_now" alarm broadcast: it schedules the next day-end alarm, works out
 * the corrected current time and starts a background task with it.
 */
public class NowAlarmReceiver extends BroadcastReceiver {

    /**
     * Set again on every onReceive, so it always holds the context of the latest broadcast.
     */
    Context context;

    long elapsedMillis;

    @Override
    public void onReceive(Context context, Intent intent) {

        // 0. setup
        this.context = context;

        // Any other action is ignored.
        if (intent.getAction().equals("com.cyvitia.word_royale.notification_now")) {

            // reg next alarm
            AppUtils.scheduleDayEndAlarm(this.context);

            AppUtils.doNothingLaunch(this.context);

            // get timer correction
            long tempCorrectionMillis = GamePrefs.getTimerCorrection(context);

            // get current time millis
            long tempCurrentNowMillis = System.currentTimeMillis();

            // work out elapsed millis, shifted by the correction
            elapsedMillis = tempCurrentNowMillis - tempCorrectionMillis;

            // Shifts the corrected time forward by one sync interval, so the month and day below
            // are those at the next sync.
            long tempElapsedMillisPlusSyncInterval = elapsedMillis + GameConstants.syncInterval;

            // get length of text conversion (results are not used)
            String tempNextMonth = String.valueOf(AppUtils.getMonth(tempElapsedMillisPlusSyncInterval) + 1);
                   tempNextMonth = String.valueOf(tempNextMonth).length()+"";

            String tempNextDayOfMonth = AppUtils.getDayOfMonth(tempElapsedMillisPlusSyncInterval) + "";
                   tempNextDayOfMonth = String.valueOf(tempNextDayOfMonth).length()+"";

            // The first argument is an empty string; elapsedMillis is passed as text in the
            // second.
            new NowAlarmTask().execute("" , String.valueOf(elapsedMillis));
        }
    }

    class NowAlarmTask extends AsyncTask<String, Void, JsonPayload> {

        @Override
        protected JsonPayload doInBackground(String... urls) {

            try {
                JsonFetcher jsonFetcher = new JsonFetcher();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(JsonPayload feed) {

        }
    }

    /**
     * Gets the notification icon for the OS version (icon_notify from Lollipop on, the launcher icon before)
     * @return resource id of the icon to use for notifications
     */
    private int getNotificationIcon() {
        // LOLLIPOP is API level 21.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }

}
