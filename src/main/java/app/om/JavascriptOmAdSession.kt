/*
 * Wraps one OM AdSession for HTML ad content shown in a WebView. registerAdView parses
 * sessionData, builds the HTML context and configuration, stores the session and starts it. The
 * other methods pass their calls to that stored session, so they do nothing before registration,
 * after release, or when creation failed.
 */
package app.om

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import org.json.JSONException
import tracking.TrackingListener

/**
 * This session is built over a WebView in HTML context; release, finish and obstructions go to
 * its OM AdSession.
 */
class JavascriptOmAdSession(private val omPartner: Partner, private val sessionData: String) : OmAdSession {
    /**
     * Set only by registerAdView or setAdSession; a null value here turns every method that
     * forwards to the session into a no-op.
     */
    private var adSession: AdSession? = null

    @Throws(JSONException::class)
    override fun registerAdView(adView: View) {

        // A JSONException from parsing propagates to the caller before any session is created.
        val deserializedSessionData = OmSessionData.parse(sessionData)
        // The second owner passed to the configuration is JAVASCRIPT only when the parsed data
        // sets isJavascript, and NONE otherwise.
        val impressionOwner = if (deserializedSessionData.isJavascript) Owner.JAVASCRIPT else Owner.NONE

        // adView must be a WebView; any other view throws ClassCastException here, and nothing
        // catches it.
        val webView = adView as WebView
        val customReferenceData = deserializedSessionData.customReferenceData
        try {
            // The factories check the partner, the web view and the custom reference data's
            // 256-character limit. IllegalArgumentException in this block is logged and leaves
            // adSession unset.
            val adSessionContext = AdSessionContext.createHtmlAdSessionContext(omPartner, webView, null, customReferenceData)
            adSession = AdSession.createAdSession(AdSessionConfiguration.createAdSessionConfiguration(Owner.JAVASCRIPT, impressionOwner, false), adSessionContext)

            if (adSession == null) {
                DraraTixLog.e("OM AdSession is null.")
            }
        } catch (ex: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${ex.localizedMessage}")
        }

        // The session starts only if both factory calls succeeded.
        adSession?.start()
    }

    override fun createVideoListener(duration: Float, volume: Float): TrackingListener {
        // duration and volume are ignored; this session always hands out a NoOpVideoListener.
        return NoOpVideoListener()
    }

    override fun release() {
        // Unlike finishSession, release also drops the reference, so getAdSession returns null
        // afterwards.
        adSession?.finish()
        adSession = null
    }

    override fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, detailedReason: String?) {
        adSession?.addFriendlyObstruction(friendlyObstruction, purpose, detailedReason)
    }

    override fun getAdSession(): AdSession? {
        return adSession
    }

    override fun setAdSession(adSession: AdSession?) {
        this.adSession = adSession
    }

    override fun finishSession() {
        // The session is finished but kept, so getAdSession still returns it.
        adSession?.finish()
    }
}
