package com.draratix.android.sdk.placement

import androidx.annotation.Keep

/**
 * Availability callbacks for one placement, and the progress and result of its shown ad.
 */
@Keep
interface PlacementListener {
    fun onAdAvailable(placement: Placement)
    fun onAdNotAvailable(placement: Placement)
    fun onAdExpired(placement: Placement)

    /** The ad's screen is up. */
    fun onAdStarted(placement: Placement)

    /** The viewer earned the reward of a rewarded placement. */
    fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int)

    /** The ad's screen closed; [finished] is false when the viewer cancelled it. */
    fun onAdClosed(placement: Placement, finished: Boolean)

    /** The ad could not be shown. */
    fun onAdDisplayError(placement: Placement, error: String)
}
