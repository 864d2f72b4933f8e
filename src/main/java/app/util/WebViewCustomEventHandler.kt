package app.util

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import app.screen.JsCallDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of [CustomEventHandler] that sends custom events to the
 * view found at [webView]
 */
class WebViewCustomEventHandler(val webView: WebView) : CustomEventHandler {

    /**
     * Forward [event] to the web layer at [webView].
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override suspend fun sendCustomEvent(event: String, detail: String) {
        // WebView calls must run on the main thread, whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            JsCallDispatcher.sendCustomEvent(webView, event, detail)
        }
    }
}
