package app.om

import android.view.View
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import vast.VastAd

/**
 * Open Measurement for the ads shown: one native (video) session at a time.
 */
interface OpenMeasurementController {
    fun endSession()

    fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, detailedReason: String?)

    fun startNativeOMSession(adView: View, vastAd: VastAd, customData: String): Boolean
}
