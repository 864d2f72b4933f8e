/*
 * Preloads an MRAID ad in a WebView so it is ready before it is shown. startPreloading posts the
 * catalog frame parameters to the ad's player URL and starts a page-ready timer and a hold timer
 * on the shared preload handler. Page JavaScript calls the bridge methods below, which forward to
 * an attached AppJSInterface; while none is attached, pageReady and abort are posted to the
 * handler instead. The handler reports timeouts back through MraidHandlerListener, and both
 * timeouts and main-page load errors remove the view from its listener and destroy it unless it
 * was already displayed.
 */
package app.mraid

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.jsinterface.AppJSInterface
import app.screen.PostBody
import app.screen.SafeWebView
import app.util.MraidJsBridge
import app.webview2.WebViewController
import api.data.MraidAd
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog

class MraidPreloadedWebView(
    context: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val mraidPreloadedWebViewListener: MraidPreloadedWebViewListener,
    val mraidJSInterface: MraidJsBridge = MraidJsBridge(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: WebViewController
) : SafeWebView(context, null), MraidPreloadHandler.MraidHandlerListener,
    AppJSInterface {

    /**
     * Stays null until a caller attaches one; while null, every forwarded bridge call is dropped
     * except pageReady and abort.
     */
    var appJSInterface: AppJSInterface? = null
    /**
     * Counts startPreloading calls and only goes up.
     */
    internal var preloadMraidCalled = 0
    internal var rewardToken: String? = null
    /**
     * Set by preloadedDisplayed; once true, both timeout callbacks do nothing, so a shown ad is
     * never cleared by a timer.
     */
    internal var displayed: Boolean = false
    internal var adId: String? = null
    var pageReadyCalled = false
    /**
     * True from init until the first startPreloading; while true, onPageFinished returns straight
     * away.
     */
    internal var blankPage: Boolean = false

    @SuppressLint("AddJavascriptInterface")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    internal fun startPreloading(ad: MraidAd, catalogFrameParams: String) {
        DraraTixLog.d("preloadMraidOffer for placement $placementName")
        preloadMraidCalled++
        rewardToken = ad.ad.rewardToken
        blankPage = false
        pageReadyCalled = false
        adId = ad.ad.id
        // Clears every pending timer and posted task from an earlier preload, so a leftover
        // timeout cannot clear the ad that is loading now.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                DraraTixLog.d("WebView onPageFinished for url - $url")
                if (blankPage) {
                    DraraTixLog.i("Mraid ad was cleared before WebView was finished loading.")
                    return
                }
                if (ABOUT_BLANK == url) {
                    DraraTixLog.i("about:blank finished loading so ignoring firing MRAID events.")
                    return
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                DraraTixLog.d("WebView onPageStarted for url - $url")
            }

            @Suppress("OverridingDeprecatedMember")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                handleError("deprecated onReceivedError called while loading in MRAID ad: $description")
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                // Only a failure of the main document counts; failed subresources such as images
                // leave the ad loading.
                if (request.isForMainFrame) {
                    handleError("onReceivedError called while loading in MRAID ad")
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                // Here url is this view's current URL, so only an HTTP error on the page itself
                // clears the ad, not one on another resource it fetches.
                if (request.url != null && request.url.toString() == url) {
                    handleError("onReceivedHttpError called while loading in MRAID ad")
                }
            }
        }
        var preloadMraidPlayerUrl = ad.preloadPlayerUrl

        // Exposes this view's @JavascriptInterface methods to page script under that name.
        addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        addJavascriptInterface(mraidJSInterface, "mraidJSInterface")

        // An ad without a valid player URL loads the blank page, which fires no MRAID events, so
        // its page-ready timer runs out and clears it.
        postUrl(preloadMraidPlayerUrl ?: ABOUT_BLANK, PostBody.Encoder.encode(catalogFrameParams).toByteArray())
        // Timeouts arrive in seconds and the handler takes milliseconds, so a
        // preloadedMraidReadyTimeout of 5 starts a 5000 ms page-ready timer.
        mraidPreloadHandler.startPageReadyTimer(((ad.preloadedMraidReadyTimeout * 1000).toLong()))
        // Limits how long the preloaded ad may wait without being displayed before it is cleared.
        mraidPreloadHandler.startHoldTimer((ad.ad.webviewTimeout * 1000).toLong())
    }

    /**
     * Page script calls these bridge methods on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        appJSInterface?.setClosable(closable)
    }

    @JavascriptInterface
    override fun adDidComplete() {
        appJSInterface?.adDidComplete()
    }

    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()
    }

    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {
        // Intentionally ignored for preloaded ads.
    }

    @JavascriptInterface
    override fun pageReady() {
        appJSInterface?.pageReady()
        // No app interface attached yet: handle it on the preload handler.
        if (appJSInterface == null) {
            // Posting runs the ready handling on the handler's looper instead of the JavaScript
            // bridge thread.
            mraidPreloadHandler.post(PreloadReadyTask(this))
        }
    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)
    }

    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)
    }

    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)
    }

    @JavascriptInterface
    override fun abort(context: String) {
        appJSInterface?.abort(context)
        // No app interface attached yet: handle it on the preload handler.
        if (appJSInterface == null) {
            // Posting runs the error handling on the handler's looper instead of the JavaScript
            // bridge thread.
            mraidPreloadHandler.post(PreloadErrorTask(this))
        }
    }

    /**
     * Registers this view as the handler's listener so its timers call back here.
     */
    init {
        mraidPreloadHandler.setListener(this)
        blankPage = true
    }

    /**
     * Timers are cancelled before removal and destroy, so no timeout can fire later against a
     * destroyed view.
     */
    fun handleError(errorMsg: String) {
        DraraTixLog.e(errorMsg)
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        mraidPreloadedWebViewListener.removePreloadedAd(this)
        destroy()
    }

    /**
     * Stops both timers and any posted ready or error task.
     */
    fun cancelTimeout() {
        mraidPreloadHandler.removeCallbacksAndMessages(null)
    }

    fun preloadedDisplayed() {
        displayed = true
    }

    /**
     * Fires when the hold timer ends; a preloaded ad that has not been displayed by then is
     * dropped from the cache.
     */
    override fun onHandleMraidHoldTimeout() {
        if (!displayed) {
            handleError(
                "Preloaded MRAID ad hold timer timed out for $placementName." +
                    " Clearing from MRAID cache."
            )
        }
    }

    /**
     * Fires when the page does not report ready in time; the listener gets the placement name
     * before handleError removes the view.
     */
    override fun onHandleMraidLoadTimeout() {
        if (!displayed) {
            mraidPreloadedWebViewListener.onPageLoadTimeout(placementName)
            handleError(
                "Page ready timer timed out during preload for $placementName." +
                    " Clearing from MRAID cache."
            )
        }
    }

    /**
     * Implemented by the owner of the preload cache; removePreloadedAd is called on every error or
     * timeout clear.
     */
    interface MraidPreloadedWebViewListener {
        fun removePreloadedAd(mraidPreloadedWebView: MraidPreloadedWebView)

        fun onPageLoadTimeout(placementName: String)
    }

    companion object {
        /**
         * Used as the load target when an ad has no player URL, and checked in onPageFinished.
         */
        private const val ABOUT_BLANK = "about:blank"
    }
}
