package app.placement2

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.draratix.android.sdk.placement.PlacementType
import org.json.JSONObject

/**
 * A placement the JavaScript core named; its availability is set from the core's callbacks.
 */
class PlacementImpl(
    var placementDelegator: PlacementDelegator,
    override val placementName: String,
    override var placementType: PlacementType
) : Placement {
    var adAvailable = false
    override var placementListener: PlacementListener? = null

    override fun isAdAvailable() = adAvailable

    override fun loadAd() = placementDelegator.loadAd(placementName)

    override fun showAd() = placementDelegator.showAd(this)

    /**
     * Loads and shows this placement's ads, and is told when its ad is shown and closed.
     */
    interface PlacementDelegator {
        fun onPlacementShown(placementName: String)
        fun onPlacementClosed(placementName: String)
        fun loadAd(placementName: String)
        fun showAd(placement: PlacementImpl)
    }

    companion object {
        /**
         * Reads {"name": ..., "type": "REWARDED" | "INTERSTITIAL"}; a bad type throws
         * IllegalArgumentException, bad JSON JSONException.
         */
        fun fromJson(placementDelegator: PlacementDelegator, placementJsonString: String): PlacementImpl {
            val json = JSONObject(placementJsonString)
            return PlacementImpl(
                placementDelegator,
                json.getString("name"),
                PlacementType.fromName(json.getString("type"))
            )
        }
    }
}
