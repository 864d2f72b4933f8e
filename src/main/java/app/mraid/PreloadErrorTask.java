package app.mraid;

import com.draratix.android.sdk.utility.DraraTixLog;

/**
 * Only logs the error and does not change any state.
 */
public final class PreloadErrorTask implements Runnable {

    public final MraidPreloadedWebView owner;

    public PreloadErrorTask(MraidPreloadedWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DraraTixLog.e("onError called from js for preloaded mraid");
    }
}
