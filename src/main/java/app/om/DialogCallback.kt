/*
 * Opens a native Open Measurement session over a VAST video's view and gives the player a tracking
 * listener that passes media events into it. registerAdView must run first, on the main thread;
 * until it succeeds, createVideoListener returns a listener that reports nothing. finishSession
 * finishes the session and then clears both references through release.
 */
package app.om

import android.view.View
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.adsession.media.MediaEvents
import tracking.TrackingListener
import vast.VastAd

/**
 * The native Open Measurement session of a VAST video: the SDK's own code owns impressions and
 * media events, which go to Open Measurement through the listener it makes.
 */
class DialogCallback(
    private val omPartner: Partner,
    private val omJsContent: String,
    vastAd: VastAd,
    private val customData: String,
    private val threadAssert: ThreadAssert
) : OmAdSession {
    /**
     * Set only when registerAdView gets through start(). While it is null, addFriendlyObstruction
     * and finishSession do nothing.
     */
    private var adSession: AdSession? = null
    private var mediaEvents: MediaEvents? = null

    override fun registerAdView(adView: View) {
        threadAssert.runningOnMainThread()
        try {
            // The context has no verification scripts and no content URL; customData goes to Open
            // Measurement as the custom reference data.
            val context = AdSessionContext.createNativeAdSessionContext(omPartner, omJsContent, listOf<Any>(), null, customData)
            val session = AdSession.createAdSession(
                AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, Owner.NATIVE, false),
                context
            )
            // Media events are made before the session starts, as Open Measurement requires.
            mediaEvents = MediaEvents.createMediaEvents(session)
            session.registerAdView(adView)
            session.start()
            adSession = session
        } catch (ex: IllegalArgumentException) {
            DraraTixLog.e("Error creating native open measurement ad session: ${ex.localizedMessage}")
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error creating native open measurement ad session: ${ex.localizedMessage}")
        }
    }

    /**
     * With no media events, for example before registerAdView or after release, the player gets a
     * listener that does nothing.
     */
    override fun createVideoListener(duration: Float, volume: Float): TrackingListener =
        mediaEvents?.let { VideoEventsNotifier(it, duration, volume, threadAssert) } ?: NoOpVideoListener()

    override fun release() {
        // Drops both references without finishing the session; finishSession finishes it first.
        adSession = null
        mediaEvents = null
    }

    override fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, detailedReason: String?) {
        adSession?.addFriendlyObstruction(friendlyObstruction, purpose, detailedReason)
    }

    override fun getAdSession(): AdSession? = adSession

    override fun setAdSession(adSession: AdSession?) {
        this.adSession = adSession
    }

    override fun finishSession() {
        adSession?.finish()
        release()
    }
}
