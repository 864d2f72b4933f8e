package app.placement

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.draratix.android.sdk.placement.PlacementType

/**
 * What the SDK hands out for a placement name it does not know, so callers never get null.
 */
class InvalidPlacement private constructor(override val placementName: String) : Placement {
    override val placementType = PlacementType.INVALID
    override var placementListener: PlacementListener? = null

    object Factory {
        fun create(placementName: String?): Placement = InvalidPlacement(placementName ?: "")
    }
}
