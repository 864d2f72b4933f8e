/*
 * Receives the first image's load result and posts it to the UI thread, together with the time
 * loadImages started.
 */
package com.cyvitia.word_royale.activities;

import com.cyvitia.word_royale.helpers.BooleanListener;

class OneImageLoadCallback implements BooleanListener {
    final MindBlasterWord4PicsActivity activity;
    /**
     * Start time shared by all four slots of one loadImages call.
     */
    final long startTime;

    OneImageLoadCallback(final MindBlasterWord4PicsActivity activity, final long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onToggled(final boolean ready) { //this called async
        activity.runOnUiThread(new OneImageReadyRunnable(this, ready));
    }
}
