package com.draratix.android.sdk.activity

import android.app.Activity
import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import analytics.AdProgressTracking
import api.data.AdWrapper
import app.activity.ControllerListener
import app.draratix.core.AdSession
import app.screen.SafeWebView
import app.screen.WebTrafficCloseCoroutine
import app.screen.WebTrafficCloseCoroutine2
import app.screen.WebTrafficTrampolineCollector
import app.vast.TrampolineEvent
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import footer.Footer
import header.AnimationLoader
import header.WebTrafficHeader
import header.WebTrafficHeaderPresenter
import header.WebTrafficHeaderViewImpl
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A web-traffic ad: pages the user is taken through, led by trampolines that arrive on
 * [trampolineChannel].
 */
class DraraTixWebTrafficViewController(
    activity: Activity,
    adProgressTracking: AdProgressTracking,
    activityResultListener: ControllerListener,
    threadAssert: ThreadAssert,
    scope: CoroutineScope,
    val trampolineChannel: ReceiveChannel<TrampolineEvent>
) : DraraTixBaseFullScreenWebViewController(activity, adProgressTracking, activityResultListener, threadAssert, scope),
    AnimationLoader {

    /** The trampoline the ad last received; null before one arrives or after an error. */
    var trampoline: TrampolineEvent.TrampolineReceived? = null
        private set

    var closing = false
        private set

    /** The page a trampoline leads to; set by [show]. */
    var webView: SafeWebView? = null
        private set

    var headerPresenter: WebTrafficHeaderPresenter? = null
        private set

    /** Seconds the user stays on a trampoline's page before the ad may be closed. */
    private var presentDuration = 0L
    private var countDown: Job? = null

    fun setClosing(closing: Boolean) {
        this.closing = closing
    }

    /**
     * A trampoline's page loads under the header with its title and counts down the ad's
     * duration, after which the progress tracking hears the ad completed and then the close
     * button shows; a trampoline error ends the ad.
     */
    fun handleTrampolineEvent(event: TrampolineEvent) {
        when (event) {
            is TrampolineEvent.TrampolineReceived -> {
                trampoline = event
                webView?.loadUrl(event.trampoline.clickUrl)
                headerPresenter?.let { header ->
                    countDown?.cancel()
                    countDown = launch {
                        for (second in presentDuration downTo 1) {
                            header.updateCountDown(second.toString())
                            delay(1000L)
                        }
                        getAdProgressTracking().updateAdProgressState(DraraTixVastViewController.PAYOUT_COMPLETE)
                        getAdProgressTracking().updateAdProgressState(DraraTixVastViewController.AD_DID_COMPLETE)
                        header.resetHeader()
                        header.webTrafficHeaderView.setTitleText(event.trampoline.title)
                    }
                }
                headerPresenter?.webTrafficHeaderView?.setTitleText(event.trampoline.title)
            }
            is TrampolineEvent.TrampolineError -> {
                DraraTixLog.e("Trampoline error for the web traffic ad")
                trampoline = null
                launch { WebTrafficCloseCoroutine2(this@DraraTixWebTrafficViewController)() }
            }
        }
    }

    /**
     * Lays [session]'s web-traffic ad out in [activity]: its header, the trampolines' page and its
     * footer; then starts the ad's progress tracking and takes the trampolines as they come.
     */
    fun show(session: AdSession) {
        val ad = session.getAd()
        val header = (ad as? AdWrapper)?.webTrafficHeader ?: WebTrafficHeader.parse(null)
        val footer = (ad as? AdWrapper)?.footer ?: Footer.parse(null)
        presentDuration = session.getTimeout()

        val headerView = WebTrafficHeaderViewImpl(activity) {
            launch { WebTrafficCloseCoroutine(this@DraraTixWebTrafficViewController)(this) }
        }
        val page = SafeWebView(activity, ad.userAgent).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    onAdPageLoaded()
                    headerView.hideProgressSpinner()
                    pageLoadListener?.onPageLoaded(url, false)
                }
            }
        }
        webView = page
        primaryView = page
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(headerView, LinearLayout.LayoutParams(MATCH, WRAP))
        layout.addView(page, LinearLayout.LayoutParams(MATCH, 0, 1f))
        if (footer.text.isNotEmpty()) {
            layout.addView(TextView(activity).apply {
                text = footer.text
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.BLACK)
            }, LinearLayout.LayoutParams(MATCH, WRAP))
        }
        activity.setContentView(layout)
        headerPresenter = WebTrafficHeaderPresenter(header, headerView, ad.showCloseButton, this)

        launch {
            getAdProgressTracking().startAdProgressTracking(UUID.randomUUID().toString())
            WebTrafficTrampolineCollector(this@DraraTixWebTrafficViewController)(this)
        }
    }

    companion object {
        private const val MATCH = LinearLayout.LayoutParams.MATCH_PARENT
        private const val WRAP = LinearLayout.LayoutParams.WRAP_CONTENT

        /** The controller of [session]'s web-traffic ad in [activity]. */
        fun create(activity: Activity, session: AdSession): DraraTixWebTrafficViewController =
            DraraTixWebTrafficViewController(
                activity, session.getAdProgressTracking(), session.activityResultListener, session.threadAssert,
                session.scope, session.getTrampolineChannel()
            ).apply { show(session) }
    }
}
