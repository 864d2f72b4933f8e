package app.placement2;

import android.webkit.JavascriptInterface;

import com.draratix.android.sdk.placement.Placement;

import java.util.Set;

import org.json.JSONException;

import annotations.NotNullMarker;

public interface PlacementBridge {

    @NotNullMarker
    Placement getPlacement(@NotNullMarker String placementName);

    @NotNullMarker
    Set<PlacementImpl> getPlacements();

    void notifyPlacement(@NotNullMarker String placement);

    /**
     * Can throw JSONException, so callers must handle a failed update.
     */
    void updatePlacement(@NotNullMarker String placementName, @NotNullMarker PlacementImpl.PlacementDelegator placement) throws JSONException;

    @JavascriptInterface
    void onAdCleared(@NotNullMarker String placementName);

    @JavascriptInterface
    void onAdExpired(@NotNullMarker String placementName);

    @JavascriptInterface
    void onLoadAdFailure(@NotNullMarker String placementName, @NotNullMarker String error);

    @JavascriptInterface
    void onLoadAdSuccess(@NotNullMarker String placementName, boolean deviceCapacity);

}
