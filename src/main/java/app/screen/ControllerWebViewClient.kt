/*
 * Relays a web view's page-lifecycle callbacks to the full-screen controller it wraps. When a page
 * finishes, the ad page is reported as loaded and the controller's page-load listener is notified.
 * Load errors set the controller's error flag. Page starts and URL overrides are passed to
 * JsCallDispatcher, together with the view's context or this helper.
 */
package app.screen

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController
import com.draratix.android.sdk.utility.DraraTixLog

class ControllerWebViewClient(private val controller: DraraTixBaseFullScreenWebViewController) : DraraTixWebViewClient.JsCallHelpers {

    override fun onPageFinished(url: String) {
        // Checks that this runs on the main thread before any controller state is read or changed.
        this.controller.threadAssert.runningOnMainThread()
        DraraTixLog.d("onPageFinished for url - " + url)
        // The ad's page counts as loaded only while it is still loading.
        if (this.controller.isPageLoading()) {
            this.controller.onAdPageLoaded()
        }
        // The listener is read once into a local, so the null check and the call see the same
        // value; every finish passes false as the second argument.
        val pageListener = this.controller.pageLoadListener
        if (pageListener != null) {
            pageListener.onPageLoaded(url, false)
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        DraraTixLog.e("onReceivedError called with description - " + description + " for url - " + failingUrl)
        // Every load error is marked, whatever the error code.
        this.controller.setLoadError(true)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        DraraTixLog.d("onPageStarted for url: " + url)
        val context: Context = view.getContext()
        JsCallDispatcher.onPageStarted(context, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return JsCallDispatcher.shouldOverrideUrlLoading(this, view, url)
    }

    override fun onWebViewEvent(view: WebView) {
        this.controller.setPrimaryVisible(false)
    }
}
