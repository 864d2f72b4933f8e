package app.mraid;

import android.webkit.JavascriptInterface;

import annotations.NotNullMarker;

/**
 * Every method here is called from page JavaScript on a WebView background thread, and its
 * arguments arrive as JavaScript-converted primitives and strings.
 */
public interface VastJsBridge {

    @JavascriptInterface
    void cacheVastAssetForOffer(@NotNullMarker String offerId, @NotNullMarker String assetUrl, boolean enabled);

    @JavascriptInterface
    void commitVastOffer(@NotNullMarker String offerId, @NotNullMarker String data);

    @JavascriptInterface
    void onMraidOfferToPreload(@NotNullMarker String placementName, @NotNullMarker String offerId, long duration, @NotNullMarker String params);

    @JavascriptInterface
    void preloadPortraitImage(@NotNullMarker String url, int width, int height, boolean enabled);

    @JavascriptInterface
    void preloadUIImage(@NotNullMarker String url, int width, int height, float scale, boolean enabled, int x, int y);

    @JavascriptInterface
    void removeVastOffer(@NotNullMarker String offerId);

    /**
     * Declared to throw InterruptedException, so an implementation may block the calling
     * JavaScript thread while it waits.
     */
    @JavascriptInterface
    boolean resetVastCache() throws InterruptedException;

    @JavascriptInterface
    void retrieveVastOffer(@NotNullMarker String offerId);

}
