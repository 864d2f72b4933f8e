package app.mraid;

/**
 * Only logs the error through the owner and does not change any state.
 */
public final class PreloadErrorTask implements Runnable {

    public final MraidPresenter owner;

    public PreloadErrorTask(MraidPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.logError("onError called from js for preloaded mraid");
    }
}
