/*
 * On a broadcast whose action contains the pro-available text, reads the stored pro popup date and
 * the corrected current time from GamePrefs.
 */
package com.cyvitia.word_royale.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;

public class AvailableAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {

        // Uses contains rather than equals, so any action with this text inside it matches.
        if (intent.getAction().contains("com.cyvitia.word_royale.notification_pro_available")) {
            long displayTime = GamePrefs.getProPopupDate(context);
            long currentTimeBeforeKill = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);

        }


    }

    private int getNotificationIcon() {
        // White notify icon from API 21, launcher icon before that.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
