/*
 * Receiver that checks whether the action contains the pro-locked text and takes no action either
 * way; it also has the same API-based icon choice as the other receivers.
 */
package com.cyvitia.word_royale.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvitia.word_royale.R;

public class LockedAlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent)
    {

        // contains, not equals, so any action that holds this text matches.
        if (intent.getAction().contains("com.cyvitia.word_royale.notification_pro_locked")) {

        }


    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
    }
}
