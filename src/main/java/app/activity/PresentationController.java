package app.activity;

import android.webkit.JavascriptInterface;

import app.placement2.PlacementImpl;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b`\u0018\u00002\u00020\u0001:\u0002\u0007\bJ\b\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\u0006\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a8\u0006\t", d2 = {"Lcom/draratix/android/sdk/presentation/PresentationController;",
        "", "Lkotlin/k2;", "initialize", "Lcom/draratix/android/sdk/placement/PlacementImpl;", "placement", "showAd",
        "Companion", "PresentationJSListener", "DraraTix-Mobile-Android-SDK_release"}, k = 1, mv = {1, 4, 0})
public interface PresentationController {


    void initialize();

    void showAd(@NotNull PlacementImpl placement);


    interface PresentationJSListener {

        @JavascriptInterface
        void adCanceled(@NotNull String placementName);

        @JavascriptInterface
        void adDisplayError(@NotNull String placementName, @NotNull String errorMessage);

        @JavascriptInterface
        void adFinished(@NotNull String placementName);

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
