/*
 * Plays a VAST ad's video in a fragment above a web view, then shows that web view with the
 * thank-you page and a close button. show builds the layout, then runs one coroutine that starts
 * progress tracking, looks up the cached video for adId, adds the player fragment and reacts to
 * the player's state events until the channel ends. Two things are shared across that flow.
 * videoFinished, set only by finishAd, stops the progress-polling loop. The VastTracking attached
 * to the session's ViewTracking receives every tracker call. create is the entry point; it calls
 * show right away.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import analytics.AdProgressTracking
import app.activity.ControllerListener
import app.draratix.core.AdSession
import app.mraid.AdCacheStore
import app.mraid.PreloadHandler
import app.screen.JsCallDispatcher
import app.screen.PostBody
import app.screen.SafeWebView
import app.screen.VastThankYouCoroutine
import app.screen.VastVideoErrorListener
import app.screen.VastWebViewErrorClient
import app.screen.VideoControlClickListener
import app.util.ClientErrorType
import app.vast.VastTracking
import app.videoplayer.VideoPlayerFragment
import app.videoplayer.VideoPlayerFragmentFactory
import app.videoplayer.VideoPlayerViewImpl
import app.videoplayer.VideoPlayerViewState
import app.videoplayer.ui.CloseButton
import app.videoplayer.ui.LearnMoreButton
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tracking.ViewTracking
import vast.VastAd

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
        // Property initializers and init blocks run in the order written, so webViewErrorClient is
        // already built here and is in place before show posts any URL.
        webView.webViewClient = webViewErrorClient
    }

    /**
     * Read by trackProgress on every pass; only finishAd sets it.
     */
    var videoFinished = false
        private set
    var videoError = false
        private set

    /** The video's player, once it is on screen. */
    var playerView: VideoPlayerViewImpl? = null
        private set

    /** The video part has ended; its page is shown. */
    fun finishAd() {
        videoFinished = true
        // show makes webView the primary view and the video container the secondary one, then
        // passes false; passing true here flips that choice.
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

    /**
     * Lays the ad out in [activity] and plays [vastAd]'s video of the offer, cached or from its
     * URL; its trackers, the Open Measurement session and the progress tracking follow the
     * player. When the video has played, the thank-you page ([session]'s catalog frame) shows
     * with a close button.
     */
    fun show(session: AdSession, vastAd: VastAd) {
        // Stacking order matters: the web view is added first, the video container covers it, and
        // the close button sits on top of both.
        val root = FrameLayout(activity)
        // The fragment transaction below needs a container id, so one is generated for the
        // container.
        val videoContainer = FrameLayout(activity).apply { id = View.generateViewId() }
        root.addView(webView, FrameLayout.LayoutParams(MATCH, MATCH))
        root.addView(videoContainer, FrameLayout.LayoutParams(MATCH, MATCH))
        val close = CloseButton(activity, true).apply {
            setOnClickListener(VideoControlClickListener(this@DraraTixVastViewController))
        }
        root.addView(close, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END))
        primaryView = webView
        secondaryView = videoContainer
        setPrimaryVisible(false)
        // The close button stays hidden until VideoCompleted makes it visible.
        close.visibility = View.GONE
        activity.setContentView(root)

        val viewTracking = session.getVideoTrackingDelegate() as ViewTracking
        // Registered as a tracker so each ViewTracking call below (complete, error, close, click,
        // progress) also reaches the VAST trackers.
        val vastTracking = VastTracking(vastAd, session.networkController, threadAssert)
        viewTracking.addTracker(vastTracking)
        launch {
            // Each showing gets a fresh random id for its progress tracking.
            getAdProgressTracking().startAdProgressTracking(UUID.randomUUID().toString())
            val store = adCacheStore as AdCacheStore
            store.getCachedAds()
            val assetUrl = store.findAssetEntity(adId)?.getAssetUrl()
            // Without a cached asset for adId, the ad reports a client error and closes with
            // UNKNOWN; no player is created.
            if (assetUrl == null) {
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeVastPlayerError, "No video for ad id: $adId", 3
                )
                closeAd(AdClosedAction.UNKNOWN)
                return@launch
            }
            mediaAssetHolder.mediaAssetURL = assetUrl
            // The subscription is opened before the factory and fragment exist. A BroadcastChannel
            // subscriber only gets elements sent after it subscribes, so the player's earliest
            // states are not lost.
            val viewStateEvents = BroadcastChannel<VideoPlayerViewState>(Channel.BUFFERED)
            val events = viewStateEvents.openSubscription()
            val factory = VideoPlayerFragmentFactory(store.playVideo(assetUrl), viewStateEvents)
            val fragments = (activity as FragmentActivity).supportFragmentManager
            // The factory must be set before the transaction. commitNow builds the fragment
            // synchronously through it, which is why factory.view can be read on the next line.
            fragments.fragmentFactory = factory
            fragments.beginTransaction().add(videoContainer.id, VideoPlayerFragment::class.java, null).commitNow()
            val player = factory.view as VideoPlayerViewImpl
            playerView = player
            addLearnMore(player, vastAd, vastTracking, viewTracking)
            session.activeSession?.let { om ->
                if (om.startNativeOMSession(player.videoView, vastAd, "")) {
                    player.rootLayout?.let { om.addFriendlyObstruction(it, FriendlyObstructionPurpose.VIDEO_CONTROLS, null) }
                }
            }
            // Polling runs in a child coroutine so it goes on alongside the event loop below.
            launch { trackProgress(player, viewTracking) }
            // Suspends between events and ends only when the channel closes or the scope is
            // cancelled.
            for (event in events) {
                when (event) {
                    // The order here matters. Completion is tracked and the OM session ends first.
                    // finishAd then stops the polling loop within one 200 ms tick and reveals the
                    // web view. After that the catalog frame is posted with its encoded params and
                    // the thank-you coroutine starts.
                    VideoPlayerViewState.VideoCompleted -> {
                        viewTracking.onComplete()
                        session.activeSession?.endSession()
                        finishAd()
                        session.getAd().catalogFrameUrl?.let {
                            webView.postUrl(it, PostBody.Encoder.encode(session.catalogFrameParams).toByteArray())
                        }
                        launch { VastThankYouCoroutine(this@DraraTixVastViewController)() }
                        // The close shows once the script has the payout, so no close comes before it.
                        getAdProgressTracking().updateAdProgressState(PAYOUT_COMPLETE)
                        getAdProgressTracking().updateAdProgressState(AD_DID_COMPLETE)
                        close.visibility = View.VISIBLE
                    }
                    VideoPlayerViewState.VideoPlaybackError -> {
                        viewTracking.onAdError()
                        session.activeSession?.endSession()
                        VastVideoErrorListener(this@DraraTixVastViewController).onError(null, 0, 0)
                    }
                    VideoPlayerViewState.CloseButtonClicked -> {
                        viewTracking.onAdClosed()
                        session.activeSession?.endSession()
                        // A close from the player takes the same path as the native close button,
                        // with the video view as the clicked view.
                        VideoControlClickListener(this@DraraTixVastViewController).onClick(player.videoView)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The learn-more button over the video opens the ad's click-through and tells its click
     * trackers; it shows only when the ad has a click-through.
     */
    private fun addLearnMore(player: VideoPlayerViewImpl, vastAd: VastAd, vastTracking: VastTracking, viewTracking: ViewTracking) {
        // An ad with no click-through gets no button at all.
        val clickThrough = vastAd.getClickThrough() ?: return
        val button = LearnMoreButton(activity, threadAssert)
        val margin = JsCallDispatcher.dpToPx(12, activity)
        player.container?.addView(button, RelativeLayout.LayoutParams(WRAP, WRAP).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            setMargins(margin, margin, margin, margin)
        })
        button.visibility = View.VISIBLE
        button.isClickable = true
        button.setOnClickListener {
            // Both trackers are told of the click before the intent starts, so the click counts
            // even when no app can open the link.
            viewTracking.onAdClicked()
            vastTracking.sendTrackingUrls(vastAd.getClickTrackings())
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough)))
            } catch (e: ActivityNotFoundException) {
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorExitingAd, "No app to open the click-through of ad id: $adId", 2
                )
            }
        }
    }

    /**
     * While the video is on, tells the trackers its position five times a second; the first
     * frame shown is the impression.
     */
    private suspend fun trackProgress(player: VideoPlayerViewImpl, viewTracking: ViewTracking) {
        var started = false
        // Example: at 200 ms intervals, readings of 0, 0, 180, 380 ms send nothing twice, then
        // onFirstFrame once and onProgress(duration, 180), then onProgress(duration, 380). Only
        // finishAd ends the loop early; after a playback error or a close it runs until the
        // coroutine is cancelled.
        while (isActive && !videoFinished) {
            val position = player.videoView.currentPosition
            if (position > 0) {
                if (!started) {
                    started = true
                    viewTracking.onFirstFrame()
                }
                viewTracking.onProgress(player.videoView.duration.toLong(), position.toLong())
            }
            delay(200L)
        }
    }

    /** Where the ad's video is, once it is cached. */
    class MediaAssetHolder(var mediaAssetURL: String? = null)

    companion object {
        private const val MATCH = FrameLayout.LayoutParams.MATCH_PARENT
        private const val WRAP = FrameLayout.LayoutParams.WRAP_CONTENT
        /** The video played to its end: the ad paid out and is complete. */
        val PAYOUT_COMPLETE = AdProgressState("payout_complete")
        /**
         * Both this controller and the web-traffic controller send PAYOUT_COMPLETE first and
         * AD_DID_COMPLETE second.
         */
        val AD_DID_COMPLETE = AdProgressState("ad_did_complete")

        /**
         * The controller of [session]'s VAST ad in [activity], which is to be a FragmentActivity
         * (the video plays in a fragment).
         */
        fun create(activity: Activity, session: AdSession, vastAd: VastAd): DraraTixVastViewController {
            // The new controller gets a SafeWebView built with the ad's user agent and an empty
            // MediaAssetHolder. Because show is applied before it returns, the activity's content
            // view is already set.
            val ad = session.getAd()
            return DraraTixVastViewController(
                activity, session.getAdProgressTracking(), session.activityResultListener, session.threadAssert,
                session.scope, ad.id, SafeWebView(activity, ad.userAgent), session.errorCaptureController,
                session.cacheController, MediaAssetHolder()
            ).apply { show(session, vastAd) }
        }
    }
}
