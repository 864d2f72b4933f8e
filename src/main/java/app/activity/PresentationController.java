package app.activity;

import android.webkit.JavascriptInterface;

import app.placement2.PlacementImpl;

import annotations.NotNullMarker;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b`\u0018\u00002\u00020\u0001:\u0002\u0007\bJ\b\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\u0006\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a8\u0006\t", d2 = {"Lcom/draratix/android/sdk/presentation/PresentationController;",
        "", "Lkotlin/k2;", "initialize", "Lcom/draratix/android/sdk/placement/PlacementImpl;", "placement", "showAd",
        "Companion", "PresentationJSListener", "DraraTix-Mobile-Android-SDK_release"}, k = 1, mv = {1, 4, 0})
public interface PresentationController {


    void initialize();

    void showAd(@NotNullMarker PlacementImpl placement);


    interface PresentationJSListener {

        @JavascriptInterface
        void adCanceled(@NotNullMarker String placementName);

        @JavascriptInterface
        void adDisplayError(@NotNullMarker String placementName, @NotNullMarker String errorMessage);

        @JavascriptInterface
        void adFinished(@NotNullMarker String placementName);

        @JavascriptInterface
        void adRewarded(@NotNullMarker String placementName, @NotNullMarker String rewardName, @NotNullMarker String rewardAmount);

        @JavascriptInterface
        void adStarted(@NotNullMarker String placementName);

        @JavascriptInterface
        void onTrampolineError(@NotNullMarker String error);

        @JavascriptInterface
        void onTrampolineReceived(@NotNullMarker String placementName, @NotNullMarker String navigationType, @NotNullMarker String clickUrl, @NotNullMarker String title);

        @JavascriptInterface
        void showMraidOffer(@NotNullMarker String placementName, @NotNullMarker String offerId, @NotNullMarker String mraidParams, long presentDuration, @NotNullMarker String viewType);

        @JavascriptInterface
        void showNoAd(@NotNullMarker String placementName);

        @JavascriptInterface
        void showRequiredInfo(@NotNullMarker String placementName, @NotNullMarker String noConnectivityHtml);

        @JavascriptInterface
        void showVastOffer(@NotNullMarker String placementName, long presentDuration, @NotNullMarker String offerId, @NotNullMarker String vastParams);

        @JavascriptInterface
        void showWebOffer(@NotNullMarker String placementName, @NotNullMarker String offerId, long presentDuration, @NotNullMarker String clickType);

        @JavascriptInterface
        void showWebtrafficOffer(@NotNullMarker String placementName, @NotNullMarker String offerId, long presentDuration, @NotNullMarker String clickType);
    }

}
