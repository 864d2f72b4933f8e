/*
 * Broadcast receiver whose onReceive takes no action for any intent.
 */
package com.cyvitia.word_royale.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CombinedBroadcastReciever extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
