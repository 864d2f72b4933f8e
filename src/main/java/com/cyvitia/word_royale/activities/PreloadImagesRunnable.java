/*
 * Delayed step of LevelDownloadHandler: preloads the images of the level it just stored, using
 * that handler's activity and level id.
 */
package com.cyvitia.word_royale.activities;

class PreloadImagesRunnable implements Runnable {
    final LevelDownloadHandler downloadHandler;

    PreloadImagesRunnable(final LevelDownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    @Override
    public void run() {
        LevelDownloadHandler handler = downloadHandler;
        handler.activity.preloadImages(handler.levelId);
    }
}
