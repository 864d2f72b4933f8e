/*
 * Applies the third image's load result to the activity's views on the UI thread.
 */
package com.cyvitia.word_royale.activities;

import android.view.View;

class ThreeImageReadyRunnable implements Runnable {
    final ThreeImageLoadCallback callback;
    final boolean ready;

    ThreeImageReadyRunnable(final ThreeImageLoadCallback callback, final boolean ready) {
        this.callback = callback;
        this.ready = ready;
    }

    @Override
    public void run() {
        // A false result changes nothing, so the spinner stays visible and the image stays hidden.
        if (ready) {
            callback.activity.threeProgressLayout.setVisibility(View.GONE);
            callback.activity.threeImageLayout.setVisibility(View.VISIBLE);
            callback.activity.threeImage.setVisibility(View.VISIBLE);
            long stop = System.currentTimeMillis();
            // Time since loadImages began; for example, start 2000 and stop 2300 shows 300ms, but
            // only if the text view exists.
            long took = stop - callback.startTime;
            if (callback.activity.threeText != null) {
                callback.activity.threeText.setText("Loading time: " + took + "ms");
            }
        }
    }
}
