package app.vast

import android.webkit.URLUtil
import network.NetworkRequests
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tracking.TrackingListener
import vast.VastAd

/**
 * Registers VAST video player callbacks and sends the respective
 * tracking requests.
 */
class VastTracking(
    hyprVastAd: VastAd,
    private val networkController: NetworkController,
    private val assert: ThreadAssert
) : TrackingListener, CoroutineScope {

    /**
     * SupervisorJob keeps one failed tracking request from cancelling the other requests or the
     * scope.
     */
    private val job = SupervisorJob()
    private val progressUrls = hyprVastAd.getProgressTrackingsInSeconds()
    private val clickUrls = hyprVastAd.getEventTrackings()
    private val errorUrls = clickUrls["error"] ?: emptyList()
    private val impressionUrls = hyprVastAd.getImpressionTrackings()
    private val viewabilityUrls = hyprVastAd.getViewableTrackings()

    /**
     * Send a call to all tracking urls passed into this method.
     *
     * @param urls The list of urls which should be called, typically
     * extracted from hyprVastAd in the constructor
     */
    fun sendTrackingUrls(urls: List<String>) {
        assert.runningOnMainThread()
        for (trackingUrl in urls) {
            // Invalid URLs are dropped without logging; an empty list sends nothing.
            if (!URLUtil.isValidUrl(trackingUrl)) continue

            DraraTixLog.d("Sending tracking to $trackingUrl")
            // Each URL gets its own coroutine, so this method returns without waiting for any
            // response, and a failed response is only logged, never retried.
            launch {
                val status = NetworkRequests.getRequest(networkController, trackingUrl)
                if (!status.isResponseCodeSuccessful) {
                    DraraTixLog.e("Error sending vast tracking for url $trackingUrl")
                }
            }
        }
    }

    /**
     * Tracks the "close" and "closeLinear" events
     */
    override fun onClose() {
        // Both lists are sent when present; a missing key is skipped without error.
        clickUrls["close"]?.let { sendTrackingUrls(it) }
        clickUrls["closeLinear"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the number of seconds displayed, given [secondsDisplayed]
     */
    override fun onProgress(secondsDisplayed: Long) {
        // Only an exact second match fires: a key of 5 sends only when secondsDisplayed is exactly
        // 5, so a skipped second sends nothing.
        progressUrls[secondsDisplayed]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the video ad reaching 50% of the total play time
     */
    override fun onMidpoint() {
        clickUrls["midpoint"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the video ad reaching 100% of the total play time
     */
    override fun onComplete() {
        clickUrls["complete"]?.let { sendTrackingUrls(it) }
    }

    override fun onPause() {}

    /**
     * Sends all [impressionUrls]
     */
    override fun onImpression() {
        sendTrackingUrls(impressionUrls)
    }

    override fun onResume() {}

    /**
     * Tracks the video ad reaching 75% of the total play time
     */
    override fun onThirdQuartile() {
        clickUrls["thirdQuartile"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Launched requests start on the main dispatcher under the shared supervisor job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Tracks the user clicking the "Skip" button
     */
    override fun onSkip() {
        clickUrls["skip"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the view visibility as not viewable
     */
    override fun onNotViewable() {
        // Lookups are case-sensitive, so the key must be exactly "NotViewable" or "Viewable".
        viewabilityUrls["NotViewable"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the video ad reaching 25% of the total play time
     */
    override fun onFirstQuartile() {
        clickUrls["firstQuartile"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the view visibility as viewable
     */
    override fun onViewable() {
        viewabilityUrls["Viewable"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks the "creativeView" event
     */
    override fun onCreativeView() {
        clickUrls["creativeView"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Tracks that the video ad has started playing
     */
    override fun onStart() {
        clickUrls["start"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Sends all [errorUrls]
     */
    override fun onError() {
        sendTrackingUrls(errorUrls)
    }
}
