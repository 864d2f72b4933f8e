package app.placement

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.draratix.android.sdk.placement.PlacementType

/**
 * What the SDK hands out for a placement name it does not know, so callers never get null. It
 * has no ad to load or show.
 */
class InvalidPlacement private constructor(override val placementName: String) : Placement {
    override val placementType = PlacementType.INVALID
    override var placementListener: PlacementListener? = null

    override fun isAdAvailable() = false

    override fun loadAd() {
        placementListener?.onAdNotAvailable(this)
    }

    override fun showAd() {
        placementListener?.onAdDisplayError(this, "Invalid placement: $placementName")
    }

    object Factory {
        fun create(placementName: String?): Placement = InvalidPlacement(placementName ?: "")
    }
}
