/*
 * Shows a web or MRAID ad full screen and turns the page's JavaScript and MRAID calls into work on
 * this screen. The init block does everything up front: it lays out the page and close button and
 * wires the web clients and bridge. It then either adopts a preloaded page as already loaded, or
 * posts the catalog frame and starts a page-ready timer that pageReady cancels. Every end path
 * goes through close(action), which the closing flag lets run only once. The hosting activity is
 * expected to forward onBackPressed and onDestroy here.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageButton
import app.draratix.core.AdSession
import app.jsinterface.AppJSInterface
import app.mraid.MraidPreloadedWebView
import app.screen.AdWebChromeClient
import app.screen.ControllerWebViewClient
import app.screen.JsCallDispatcher
import app.screen.OnPageReadyTimeoutListener
import app.screen.PostBody
import app.screen.SafeWebView
import app.util.DeviceUtils
import app.util.MraidEventListener
import app.util.Result
import com.draratix.android.R
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * A web or MRAID offer in the full-screen web view: the ad's page (posted the catalog frame
 * params, or the MRAID page [preloaded] for the placement) under a close button. The page talks
 * to it through "AndroidOfferViewerJavascriptInterface" and "mraidJSInterface"; its progress and
 * how it was closed go to the session's progress tracking. A page that does not get ready in the
 * ad's time, or fails to load, ends in the connection error dialog.
 */
class DraraTixWebViewController(
    activity: Activity,
    private val session: AdSession,
    preloaded: MraidPreloadedWebView?
) : DraraTixBaseFullScreenWebViewController(
    activity, session.getAdProgressTracking(), session.activityResultListener, session.threadAssert, session.scope
), AppJSInterface, MraidEventListener {

    /**
     * A preloaded page is reused as this screen's web view; without one, a new SafeWebView gets
     * the ad's user agent.
     */
    val webView: SafeWebView = preloaded ?: SafeWebView(activity, session.getAd().userAgent)
    val closeButton = ImageButton(activity)
    private var closing = false

    init {
        val root = FrameLayout(activity)
        root.setBackgroundColor(Color.BLACK)
        (webView.parent as? ViewGroup)?.removeView(webView)
        root.addView(webView, FrameLayout.LayoutParams(MATCH, MATCH))
        val size = JsCallDispatcher.dpToPx(CLOSE_BUTTON_DP, activity)
        closeButton.setImageResource(R.drawable.draratix_close_button)
        closeButton.setBackgroundColor(Color.TRANSPARENT)
        closeButton.contentDescription = "Close"
        closeButton.setOnClickListener { close(AdClosedAction.NATIVE_CLOSE_BUTTON) }
        // This is only the starting state; setClosable and useCustomClose can change it later, and
        // back presses follow it.
        closeButton.visibility = if (session.getAd().showCloseButton) View.VISIBLE else View.GONE
        root.addView(closeButton, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.RIGHT))
        primaryView = webView
        activity.setContentView(root)

        // The session's client gets its helpers pointing at this controller before it is attached
        // to the web view.
        session.getWebViewClient().jsCallHelpers = ControllerWebViewClient(this)
        webView.webViewClient = session.getWebViewClient()
        webView.webChromeClient = AdWebChromeClient(object : AdWebChromeClient.FileChooserCallback {
            override fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>) =
                this@DraraTixWebViewController.openFileChooser(filePathCallback)
        })
        session.getMraidJsBridge().setOnMraidEventListener(this)
        // A preloaded page has no timer. It is taken out of mraidController, marked displayed, its
        // interfaces are pointed at this controller, and it counts as loaded at once.
        if (preloaded != null) {
            // The preloaded page is ready: it now talks to this screen.
            session.mraidController.removePreloadedAd(preloaded)
            preloaded.preloadedDisplayed()
            preloaded.appJSInterface = this
            preloaded.mraidJSInterface.setOnMraidEventListener(this)
            onAdPageLoaded()
        } else {
            // The page's script reaches these objects by exactly these names.
            webView.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
            webView.addJavascriptInterface(session.getMraidJsBridge(), "mraidJSInterface")
            // With no catalogFrameUrl, about:blank is posted instead, still carrying the encoded
            // params.
            webView.postUrl(
                session.getAd().catalogFrameUrl ?: "about:blank",
                PostBody.Encoder.encode(session.catalogFrameParams).toByteArray()
            )
            // The timeout is in seconds; for example, 30 gives 30000 ms before
            // showConnectionError, unless pageReady or close cancels the timer first.
            session.getPageReadyTimer().startPageReadyTimer(
                session.getAd().offerInitiationTimeout * 1000L,
                object : OnPageReadyTimeoutListener {
                    override fun onTimeout() = showConnectionError()
                }
            )
        }
        session.activityResultListener.show()
        launch { getAdProgressTracking().startAdProgressTracking(UUID.randomUUID().toString()) }
    }

    /**
     * The ad ends as [action] says: the script hears how, the screen closes.
     */
    fun close(action: AdClosedAction) {
        // The first close wins. For example, if the user taps close while the page also calls
        // closeAd, only NATIVE_CLOSE_BUTTON is recorded and the second call returns here.
        if (closing) return
        closing = true
        // Cancelling first keeps a late timeout from raising the error dialog during close.
        session.getPageReadyTimer().cancelPageReadyTimer()
        launch { closeAd(action) }
    }

    private fun showConnectionError() {
        // No dialog appears once closing has begun or the activity is finishing.
        if (closing || activity.isFinishing) return
        session.getInternetConnectionDialog().showInternetConnectionErrorDialog(activity) {
            close(AdClosedAction.ERROR_DIALOG_OK)
        }
    }

    /**
     * Back closes the ad only while the close button shows; otherwise it is ignored.
     */
    fun onBackPressed() {
        if (closeButton.visibility == View.VISIBLE) close(AdClosedAction.NATIVE_CLOSE_BUTTON)
    }

    fun onDestroy() {
        // Cancels the timer and dialog before destroying the web view, so neither outlives the
        // screen.
        session.getPageReadyTimer().cancelPageReadyTimer()
        session.getInternetConnectionDialog().dismissInternetConnectionErrorDialog()
        webView.destroy()
    }

    private fun progress(state: String) {
        // The state names the page sends are the same strings as the VAST controller's
        // PAYOUT_COMPLETE and AD_DID_COMPLETE.
        launch { getAdProgressTracking().updateAdProgressState(AdProgressState(state)) }
    }

    /**
     * Used by open, playVideo and createCalendarEvent. When no app handles the intent, it is
     * logged instead of thrown.
     */
    private fun startActivity(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            DraraTixLog.e("No app for ${intent.action} ${intent.data}")
        }
    }

    // The calls of the ad page (AndroidOfferViewerJavascriptInterface); they arrive on the page's
    // thread and run on the main thread.

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        launch { closeButton.visibility = if (closable) View.VISIBLE else View.GONE }
    }

    @JavascriptInterface
    override fun adDidComplete() = progress("ad_did_complete")

    @JavascriptInterface
    override fun payoutComplete() = progress("payout_complete")

    /**
     * Web-traffic and trampoline calls are accepted here but only logged.
     */
    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {
        DraraTixLog.w("startWebtraffic is not taken in a web or MRAID ad")
    }

    @JavascriptInterface
    override fun pageReady() {
        launch {
            // The timer is cancelled before the page counts as loaded, so a timeout cannot fire
            // after pageReady.
            session.getPageReadyTimer().cancelPageReadyTimer()
            onAdPageLoaded()
        }
    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        DraraTixLog.w("setTrampoline is not taken in a web or MRAID ad")
    }

    @JavascriptInterface
    override fun endOMSession() {
        DraraTixLog.d("endOMSession: the web ad has no OM session")
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        DraraTixLog.d("startOMSession: the web ad has no OM session")
    }

    @JavascriptInterface
    override fun closeAd() {
        launch { close(AdClosedAction.UNKNOWN) }
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        // The listener receives one string: "presentDialog " followed by the page's JSON.
        launch { session.activityResultListener.onEvent("presentDialog $presentDialogJsonString") }
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        DraraTixLog.d("setRecoveryPostParameters: $params")
    }

    @JavascriptInterface
    override fun abort(context: String) {
        // An abort leads to the same connection error dialog as a timeout; the dialog is skipped
        // if the ad is already closing.
        launch {
            DraraTixLog.e("The ad page aborted: $context")
            showConnectionError()
        }
    }

    // The MRAID calls (mraidJSInterface).

    override fun close() {
        // An MRAID close ends the ad just as closeAd does, with UNKNOWN.
        launch { close(AdClosedAction.UNKNOWN) }
    }

    /**
     * The flag is inverted: a page drawing its own close (true) hides the native button.
     */
    override fun useCustomClose(usesCustomClose: Boolean) = setClosable(!usesCustomClose)

    override fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        launch {
            // Example: "portrait" or "landscape" forces that orientation. Any other value, such as
            // "none", gives UNSPECIFIED when change is allowed and LOCKED when it is not.
            activity.requestedOrientation = when (forceOrientation) {
                "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                "landscape" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> if (allowOrientationChange) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                else ActivityInfo.SCREEN_ORIENTATION_LOCKED
            }
        }
    }

    override fun open(url: String) {
        // file: URLs are refused before anything is launched; playVideo below applies the same
        // check.
        if (URLUtil.isFileUrl(url)) { DraraTixLog.e("File URLs are not opened"); return }
        launch { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    override fun playVideo(url: String) {
        if (URLUtil.isFileUrl(url)) { DraraTixLog.e("File URLs are not played"); return }
        launch { startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")) }
    }

    override fun storePicture(uri: String) {
        launch {
            // Only a Result.Success is logged with its value; every other result is logged as a
            // failure.
            when (val stored = session.storePictureManager.storePicture(uri)) {
                is Result.Success -> DraraTixLog.d("Picture stored at ${stored.value}")
                else -> DraraTixLog.e("The picture $uri could not be stored")
            }
        }
    }

    /**
     * [params] is a W3C calendar event in JSON: description, location, summary, start and end
     * (milliseconds or dates the page gives as text are put as they are).
     */
    override fun createCalendarEvent(params: String) {
        launch {
            // Without a calendar the event is dropped before the JSON is parsed.
            if (!DeviceUtils.isCalendarAvailable(activity)) {
                DraraTixLog.e("No calendar to add the event to")
                return@launch
            }
            val event = try {
                JSONObject(params)
            } catch (e: JSONException) {
                DraraTixLog.e("The calendar event is not valid JSON")
                return@launch
            }
            // The keys map across: description becomes TITLE and summary becomes DESCRIPTION.
            // optString gives an empty string for a missing key.
            val intent = Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.Events.TITLE, event.optString("description"))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location"))
                .putExtra(CalendarContract.Events.DESCRIPTION, event.optString("summary"))
            // optLong gives 0 for a missing key or a value that does not parse as a number, and
            // takeIf drops anything not above 0. So only positive millisecond counts set the begin
            // and end times; otherwise the event opens without them.
            event.optLong("start").takeIf { it > 0 }?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
            event.optLong("end").takeIf { it > 0 }?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
            startActivity(intent)
        }
    }

    companion object {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        /**
         * Converted to pixels with dpToPx for both sides of the square close button.
         */
        private const val CLOSE_BUTTON_DP = 48
    }
}
