package com.draratix.android.sdk.placement

import androidx.annotation.Keep

/**
 * An ad placement as the developer sees it.
 */
@Keep
interface Placement {
    val placementName: String
    val placementType: PlacementType
    var placementListener: PlacementListener?
}
