/*
 * Handles a level downloaded by startLevel: it stores the level JSON under the level id and, 2.5
 * seconds later, preloads that level's images through PreloadImagesRunnable.
 */
package com.cyvitia.word_royale.activities;

import android.text.TextUtils;

import com.cyvitia.word_royale.data.RequestResult;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnPuzzleSelectListener;

class LevelDownloadHandler implements OnPuzzleSelectListener {
    final MindBlasterWord4PicsActivity activity;
    final String levelId;

    LevelDownloadHandler(final MindBlasterWord4PicsActivity activity, final String levelId) {
        this.activity = activity;
        this.levelId = levelId;
    }

    @Override
    public void onPuzzleSelected(RequestResult selectedResult) {
        // A null result is dropped, so nothing is stored or preloaded.
        String json = selectedResult != null ? activity.gson.toJson(selectedResult) : null;
        if (!TextUtils.isEmpty(json)) {
            GamePrefs.saveMindLevel(activity, levelId, json);
            final android.os.Handler delayHandler = new android.os.Handler();
            // The preload reads the JSON back from GamePrefs, so the JSON must be saved before
            // this is posted.
            delayHandler.postDelayed(new PreloadImagesRunnable(this), 2500);
        }
    }
}
