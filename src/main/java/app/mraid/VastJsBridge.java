/*
 * Declares the calls page script can make through a WebView bridge to cache, commit, retrieve and
 * remove VAST offers by offer ID, preload images by URL and size, and pass an MRAID offer on for
 * preloading.
 */
package app.mraid;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;

public interface VastJsBridge {

    @JavascriptInterface
    void cacheVastAssetForOffer(@NotNull String offerId, @NotNull String assetUrl, boolean enabled);

    @JavascriptInterface
    void commitVastOffer(@NotNull String offerId, @NotNull String data);

    @JavascriptInterface
    void onMraidOfferToPreload(@NotNull String placementName, @NotNull String offerId, long duration, @NotNull String params);

    @JavascriptInterface
    void preloadPortraitImage(@NotNull String url, int width, int height, boolean enabled);

    @JavascriptInterface
    void preloadUIImage(@NotNull String url, int width, int height, float scale, boolean enabled, int x, int y);

    @JavascriptInterface
    void removeVastOffer(@NotNull String offerId);

    /**
     * This is the only method here that returns a value or declares a checked exception, so Java
     * callers must handle InterruptedException.
     */
    @JavascriptInterface
    boolean resetVastCache() throws InterruptedException;

    @JavascriptInterface
    void retrieveVastOffer(@NotNull String offerId);

}
