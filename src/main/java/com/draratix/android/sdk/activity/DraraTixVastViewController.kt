package com.draratix.android.sdk.activity

import android.app.Activity
import analytics.AdProgressTracking
import app.activity.ControllerListener
import app.mraid.PreloadHandler
import app.screen.SafeWebView
import app.screen.VastWebViewErrorClient
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineScope

/**
 * A VAST video ad: the video, then its web page (the thank-you page) in [webView].
 */
class DraraTixVastViewController(
    activity: Activity,
    adProgressTracking: AdProgressTracking,
    activityResultListener: ControllerListener,
    threadAssert: ThreadAssert,
    scope: CoroutineScope,
    val adId: String,
    val webView: SafeWebView,
    val clientErrorController: ClientErrorControllerIf,
    val adCacheStore: PreloadHandler,
    val mediaAssetHolder: MediaAssetHolder
) : DraraTixBaseFullScreenWebViewController(activity, adProgressTracking, activityResultListener, threadAssert, scope) {

    val webViewErrorClient = VastWebViewErrorClient(this)

    init {
        webView.webViewClient = webViewErrorClient
    }

    var videoFinished = false
        private set
    var videoError = false
        private set

    /** The video part has ended; its page is shown. */
    fun finishAd() {
        videoFinished = true
        setPrimaryVisible(true)
    }

    fun markVideoError(error: Boolean) {
        videoError = error
    }

    /** The ad's page failed to load: the ad can't go on. */
    fun handleLoadError() {
        setLoadError(true)
        exitAd()
    }

    /** Where the ad's video is, once it is cached. */
    class MediaAssetHolder(var mediaAssetURL: String? = null)
}
