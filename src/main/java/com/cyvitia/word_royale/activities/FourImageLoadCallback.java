/*
 * Receives the fourth image's load result from its loader and posts it to the UI thread, together
 * with the time loadImages started.
 */
package com.cyvitia.word_royale.activities;

import com.cyvitia.word_royale.helpers.BooleanListener;

class FourImageLoadCallback implements BooleanListener {
    final MindBlasterWord4PicsActivity activity;
    /**
     * Start time shared by all four slots of one loadImages call.
     */
    final long startTime;

    FourImageLoadCallback(final MindBlasterWord4PicsActivity activity, final long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onToggled(final boolean ready) {
        activity.runOnUiThread(new FourImageReadyRunnable(this, ready));
    }
}
