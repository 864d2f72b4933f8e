/*
 * Runnable that logs the owner's placement name, marks the owner's page ready and then notifies
 * the owner's preload handler.
 */
package app.mraid;

import com.draratix.android.sdk.utility.DraraTixLog;

public final class PreloadReadyTask implements Runnable {

    public final MraidPreloadedWebView owner;

    public PreloadReadyTask(MraidPreloadedWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DraraTixLog.d(new StringBuilder("pageReady for Preloaded Mraid ").append(owner.getPlacementName()).toString());
        // The flag is set before onPageReady runs, so the handler already sees it as true.
        owner.setPageReadyCalled(true);
        owner.getMraidPreloadHandler().onPageReady();
    }
}
