package com.cyvitia.word_royale.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.services.TimeUpdateService;
import com.cyvitia.word_royale.utils.AppUtils;

/**
 * Runs whenever this receiver gets a broadcast; it does not check the intent's action.
 */
public class TimeChangeBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both flags are stored before the alarm is cancelled and the service is started, so they
        // are already set when TimeUpdateService runs.
        GamePrefs.setTimerNeedsUpdate(true, context);
        GamePrefs.setAlarmNeedsUpdate(true, context);

        // 2. Delete the alarm
        AppUtils.cancelAlarms(context);

        // 3. work out what the new next alarm will be (re-register). In the background (Android 8
        // and later) the service may not start; both flags stay set, so the menu runs it when it
        // next shows, and it re-arms the alarms.
        Intent intent2 = new Intent(context , TimeUpdateService.class);
        try {
            context.startService(intent2);
        } catch (IllegalStateException e) {
        }

    }

}
