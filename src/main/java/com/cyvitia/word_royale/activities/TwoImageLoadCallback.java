/*
 * Receives the second image's load result and posts it to the UI thread, together with the time
 * loadImages started.
 */
package com.cyvitia.word_royale.activities;

import com.cyvitia.word_royale.helpers.BooleanListener;

class TwoImageLoadCallback implements BooleanListener {
    final MindBlasterWord4PicsActivity activity;
    /**
     * Start time used to compute the load time.
     */
    final long startTime;

    TwoImageLoadCallback(final MindBlasterWord4PicsActivity activity, final long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onToggled(final boolean ready) {
        activity.runOnUiThread(new TwoImageReadyRunnable(this, ready));
    }
}
