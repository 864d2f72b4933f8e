/*
 * A session is also an ApplicationModule, so it answers for every app-wide part as well; the
 * members here belong to one shown ad, such as its tracking, page timing, connectivity handling
 * and trampoline events.
 */
package app.draratix.core

import analytics.AdProgressTracking
import api.data.Ad
import app.activity.ControllerListener
import app.screen.DraraTixWebViewClient
import app.screen.PageReadyTimer
import app.util.InternetConnectionDialog
import app.util.MraidJsBridge
import app.vast.TrampolineEvent
import kotlinx.coroutines.channels.ReceiveChannel
import network.NetworkConnectionMonitor
import tracking.PageTimeRecorder
import tracking.VideoTrackingDelegate

/**
 * The parts of one ad's presentation, on top of the app-wide ones it shares.
 */
interface AdSession : ApplicationModule {
    val catalogFrameParams: String
    /**
     * The screen reports activity, showing, events and dismissal to this listener.
     */
    val activityResultListener: ControllerListener
    fun getAd(): Ad
    fun getAdProgressTracking(): AdProgressTracking
    fun getMraidJsBridge(): MraidJsBridge
    fun getExtraData(): String?
    fun getTimeout(): Long
    /**
     * Receive-only: the session consumes trampoline events but cannot send any.
     */
    fun getTrampolineChannel(): ReceiveChannel<TrampolineEvent>
    fun getWebViewClient(): DraraTixWebViewClient
    fun getPageReadyTimer(): PageReadyTimer
    fun getNetworkConnectionMonitor(): NetworkConnectionMonitor
    fun getVideoTrackingDelegate(): VideoTrackingDelegate
    fun getInternetConnectionDialog(): InternetConnectionDialog
    fun getPageTimeRecorder(): PageTimeRecorder
}
