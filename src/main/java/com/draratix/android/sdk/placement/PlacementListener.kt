package com.draratix.android.sdk.placement

import androidx.annotation.Keep

/**
 * Availability callbacks for one placement.
 */
@Keep
interface PlacementListener {
    fun onAdAvailable(placement: Placement)
    fun onAdNotAvailable(placement: Placement)
    fun onAdExpired(placement: Placement)
}
