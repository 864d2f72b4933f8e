package app.mraid;

import com.draratix.android.sdk.utility.DraraTixLog;

import common.ApplicationModule;

public final class PreloadReadyTask implements Runnable {

    public final MraidPlacement owner;

    public PreloadReadyTask(MraidPlacement owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DraraTixLog.d(ApplicationModule.messageBuilder("pageReady for Preloaded Mraid ").append(owner.outer.getPlacementName()).toString());
        owner.outer.setPageReadyCalled(true);
        owner.outer.getMraidPreloadHandler().onPageReady();
    }
}
