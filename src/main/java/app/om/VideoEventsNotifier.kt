/*
 * Turns TrackingListener notify callbacks into calls on the given MediaEvents. Each such call
 * first asserts the main thread and catches the exceptions MediaEvents can throw there, logging
 * them so they never reach the player. The raw playback callbacks (onVideo*, onAdClicked,
 * onVideoStalled, onVideoError) are empty. duration and volume are fixed at construction and are
 * used only by notifyStart; nothing in this class changes volume after that.
 */
package app.om

import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.media.InteractionType
import com.iab.omid.library.jungroup.adsession.media.MediaEvents
import tracking.TrackingListener

/**
 * Reports video playback events of an ad session to the Open Measurement SDK through [MediaEvents].
 */

class VideoEventsNotifier(
    private val mediaEvents: MediaEvents,
    private val duration: Float,
    private var volume: Float,
    private val assert: ThreadAssert
) : TrackingListener {

    /**
     * Raw player callbacks do nothing here; only the notify methods send anything to MediaEvents.
     */
    override fun onVideoPrepared() {}

    override fun onVideoProgress(milliseconds: Long) {}

    override fun onVideoEnded() {}

    override fun notifyStart() {
        assert.runningOnMainThread()
        try {
            // start receives the constructor's duration and volume; rejected argument values
            // (IllegalArgumentException) and a session that cannot take the event
            // (IllegalStateException) are both logged.
            mediaEvents.start(duration, volume)
        } catch (ex: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video start with error msg - ${ex.localizedMessage}")
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video start with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyComplete() {
        assert.runningOnMainThread()
        try {

            // Only IllegalStateException is caught for complete; any other exception propagates to
            // the caller.
            mediaEvents.complete()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video complete with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyMidpoint() {
        assert.runningOnMainThread()
        try {
            mediaEvents.midpoint()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video midpoint with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyThirdQuartile() {
        assert.runningOnMainThread()
        try {
            mediaEvents.thirdQuartile()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video thirdQuartile with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyPause() {
        assert.runningOnMainThread()
        try {
            mediaEvents.pause()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video pause with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyResume() {
        assert.runningOnMainThread()
        try {
            mediaEvents.resume()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video resume with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifySkipped() {
        assert.runningOnMainThread()
        try {
            mediaEvents.skipped()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video skipped with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyFirstQuartile() {
        assert.runningOnMainThread()
        try {
            mediaEvents.firstQuartile()
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video firstQuartile with error msg - ${ex.localizedMessage}")
        }
    }

    override fun notifyAdUserInteraction() {
        assert.runningOnMainThread()
        try {
            // Every interaction is reported as a CLICK, whatever input the user actually gave.
            mediaEvents.adUserInteraction(InteractionType.CLICK)
        } catch (ex: IllegalStateException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${ex.localizedMessage}")
        } catch(ex: IllegalArgumentException) {
            DraraTixLog.e("Error notifying video adUserInteraction with error msg - ${ex.localizedMessage}")
        }
    }

    /**
     * Clicks, stalls and errors are not sent to Open Measurement.
     */
    override fun onAdClicked() {}
    override fun onVideoStalled() {}
    override fun onVideoError() {}
}
