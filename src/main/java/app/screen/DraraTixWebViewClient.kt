package app.screen

import android.graphics.Bitmap
import android.graphics.Color
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The SDK's WebViewClient: it hands a page's events to its [jsCallHelpers], which the screen
 * showing the page sets.
 */
open class DraraTixWebViewClient : WebViewClient() {

    var jsCallHelpers: JsCallHelpers? = null

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        jsCallHelpers?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        jsCallHelpers?.onPageFinished(url)
    }

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
        jsCallHelpers?.onLoadResource(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        jsCallHelpers?.onReceivedError(view, errorCode, description, failingUrl)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        jsCallHelpers?.shouldOverrideUrlLoading(view, url) ?: false

    /**
     * With helpers set, a gone render process is theirs to handle and the app lives on.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        val helpers = jsCallHelpers ?: return false
        helpers.onRenderProcessGone(view)
        return true
    }

    /**
     * A page's events, as the screen showing it handles them; each defaults to nothing, a URL
     * loads in place unless it has to open in another app.
     */
    interface JsCallHelpers {
        fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {}

        fun onPageFinished(url: String) {}

        fun onLoadResource(url: String) {}

        fun onReceivedError(view: WebView, errorCode: Int, description: String, url: String) {}

        fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
            JsCallDispatcher.shouldOverrideUrlLoading(this, view, url)

        fun onRenderProcessGone(view: WebView) = onWebViewEvent(view)

        fun onWebViewEvent(view: WebView) {}
    }

    class ColorParser {
        companion object {
            /**
             * "#RRGGBB", "#AARRGGBB" or a colour name; anything else is black.
             */
            fun parseColor(color: String): Int = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                Color.BLACK
            }
        }
    }
}
