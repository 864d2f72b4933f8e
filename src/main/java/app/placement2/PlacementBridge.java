/*
 * Pairs Java-side lookup, notification and update of placements by name with four
 * @JavascriptInterface callbacks. Page script uses those callbacks to report load success or
 * failure, expiry, or clearing of a named placement.
 */
package app.placement2;

import android.webkit.JavascriptInterface;

import com.draratix.android.sdk.placement.Placement;

import java.util.Set;

import org.json.JSONException;

import org.jetbrains.annotations.NotNull;

public interface PlacementBridge {

    @NotNull
    Placement getPlacement(@NotNull String placementName);

    @NotNull
    Set<PlacementImpl> getPlacements();

    void notifyPlacement(@NotNull String placement);

    /**
     * Declares JSONException, so callers must catch it or pass it on.
     */
    void updatePlacement(@NotNull String placementName, @NotNull PlacementImpl.PlacementDelegator placement) throws JSONException;

    @JavascriptInterface
    void onAdCleared(@NotNull String placementName);

    @JavascriptInterface
    void onAdExpired(@NotNull String placementName);

    @JavascriptInterface
    void onLoadAdFailure(@NotNull String placementName, @NotNull String error);

    @JavascriptInterface
    void onLoadAdSuccess(@NotNull String placementName, boolean deviceCapacity);

}
