/*
 * Applies the first image's load result on the UI thread and logs every result it receives.
 */
package com.cyvitia.word_royale.activities;

import android.view.View;

import com.cyvitia.word_royale.helpers.AppLog;

class OneImageReadyRunnable implements Runnable {
    final OneImageLoadCallback callback;
    final boolean ready;

    OneImageReadyRunnable(final OneImageLoadCallback callback, final boolean ready) {
        this.callback = callback;
        this.ready = ready;
    }

    @Override
    public void run() {
        AppLog.log("!!! loadImages callback 1 " + ready, 2);
        // A false result leaves the spinner visible and the image hidden.
        if (ready) {
            callback.activity.oneProgressLayout.setVisibility(View.GONE);
            callback.activity.oneImageLayout.setVisibility(View.VISIBLE);
            callback.activity.oneImage.setVisibility(View.VISIBLE);
            long stop = System.currentTimeMillis();
            // Milliseconds since loadImages started, shown only when the text view was found.
            long took = stop - callback.startTime;
            if (callback.activity.oneText != null) {
                callback.activity.oneText.setText("Loading time: " + took + "ms");
            }
        }
    }
}
