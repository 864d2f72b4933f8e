/*
 * Applies the fourth image's load result to the activity's views on the UI thread.
 */
package com.cyvitia.word_royale.activities;

import android.view.View;

class FourImageReadyRunnable implements Runnable {
    final FourImageLoadCallback callback;
    final boolean ready;

    FourImageReadyRunnable(final FourImageLoadCallback callback, final boolean ready) {
        this.callback = callback;
        this.ready = ready;
    }

    @Override
    public void run() {
        // A false result changes nothing, so the spinner stays visible and the image stays hidden.
        if (ready) {
            callback.activity.fourProgressLayout.setVisibility(View.GONE);
            callback.activity.fourImageLayout.setVisibility(View.VISIBLE);
            callback.activity.fourImage.setVisibility(View.VISIBLE);
            long stop = System.currentTimeMillis();
            // Time since loadImages began; for example, start 1000 and stop 1450 shows 450ms, but
            // only if the text view was found.
            long took = stop - callback.startTime;
            if (callback.activity.fourText != null) {
                callback.activity.fourText.setText("Loading time: " + took + "ms");
            }
        }
    }
}
