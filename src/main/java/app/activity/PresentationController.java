/*
 * Pairs two Java calls, initialize and showAd, with a nested listener whose methods are marked
 * @JavascriptInterface, so page script in a WebView can call them once an implementing object is
 * added to it. A placement enters through showAd, and its results return as listener calls that
 * name that placement.
 */
package app.activity;

import android.webkit.JavascriptInterface;

import app.placement2.PlacementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a placement's ad through the script's presentation controller, which answers through
 * the PresentationJSListener.
 */
public interface PresentationController {


    void initialize();

    void showAd(@NotNull PlacementImpl placement);


    /**
     * Calls from script reach these methods on a WebView bridge thread rather than the main
     * thread, so UI work in an implementation must be posted to the main thread.
     */
    interface PresentationJSListener {

        @JavascriptInterface
        void adCanceled(@NotNull String placementName);

        @JavascriptInterface
        void adDisplayError(@NotNull String placementName, @NotNull String errorMessage);

        @JavascriptInterface
        void adFinished(@NotNull String placementName);

        /**
         * rewardAmount arrives as a String, so any numeric use needs parsing and handling of text
         * that is not a number.
         */
        @JavascriptInterface
        void adRewarded(@NotNull String placementName, @NotNull String rewardName, @NotNull String rewardAmount);

        @JavascriptInterface
        void adStarted(@NotNull String placementName);

        @JavascriptInterface
        void onTrampolineError(@NotNull String error);

        @JavascriptInterface
        void onTrampolineReceived(@NotNull String placementName, @NotNull String navigationType, @NotNull String clickUrl, @NotNull String title);

        @JavascriptInterface
        void showMraidOffer(@NotNull String placementName, @NotNull String offerId, @NotNull String mraidParams, long presentDuration, @NotNull String viewType);

        @JavascriptInterface
        void showNoAd(@NotNull String placementName);

        @JavascriptInterface
        void showRequiredInfo(@NotNull String placementName, @NotNull String noConnectivityHtml);

        @JavascriptInterface
        void showVastOffer(@NotNull String placementName, long presentDuration, @NotNull String offerId, @NotNull String vastParams);

        @JavascriptInterface
        void showWebOffer(@NotNull String placementName, @NotNull String offerId, long presentDuration, @NotNull String clickType);

        @JavascriptInterface
        void showWebtrafficOffer(@NotNull String placementName, @NotNull String offerId, long presentDuration, @NotNull String clickType);
    }

}
