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

    /** Whether an ad is loaded and may be shown. */
    fun isAdAvailable(): Boolean

    /** Asks for an ad; the answer comes to [placementListener]. */
    fun loadAd()

    /** Shows the loaded ad; its progress and result come to [placementListener]. */
    fun showAd()
}
