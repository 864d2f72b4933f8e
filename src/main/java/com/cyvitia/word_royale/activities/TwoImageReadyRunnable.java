/*
 * Applies the second image's load result to the activity's views on the UI thread.
 */
package com.cyvitia.word_royale.activities;

import android.view.View;

class TwoImageReadyRunnable implements Runnable {
    final TwoImageLoadCallback callback;
    final boolean ready;

    TwoImageReadyRunnable(final TwoImageLoadCallback callback, final boolean ready) {
        this.callback = callback;
        this.ready = ready;
    }

    @Override
    public void run() {
        // A false result changes nothing, so the spinner stays visible and the image stays hidden.
        if (ready) {
            callback.activity.twoProgressLayout.setVisibility(View.GONE);
            callback.activity.twoImageLayout.setVisibility(View.VISIBLE);
            callback.activity.twoImage.setVisibility(View.VISIBLE);
            long stop = System.currentTimeMillis();
            // Time since loadImages began; for example, start 500 and stop 620 shows 120ms, but
            // only if the text view exists.
            long took = stop - callback.startTime;
            if (callback.activity.twoText != null) {
                callback.activity.twoText.setText("Loading time: " + took + "ms");
            }
        }
    }
}
