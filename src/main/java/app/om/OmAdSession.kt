/*
 * One Open Measurement session over an ad's view: registerAdView opens it, createVideoListener
 * feeds it media events, and finishSession ends it. release only drops what the session object
 * holds.
 */
package app.om

import android.view.View
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import tracking.TrackingListener

/**
 * One Open Measurement session over an ad's view.
 */
interface OmAdSession {
    fun registerAdView(adView: View)

    fun createVideoListener(duration: Float, volume: Float): TrackingListener

    fun release()

    fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, detailedReason: String?)

    fun getAdSession(): AdSession?

    fun setAdSession(adSession: AdSession?)

    fun finishSession()
}
