/*
 * Fires a DOM CustomEvent in the WebView's page, using eventName as its type and eventDetail as
 * its detail.
 */
package app.util

import android.webkit.WebView
import org.json.JSONObject

internal class DispatchCustomEventJob(
    private val webView: WebView,
    private val eventName: String,
    private val eventDetail: String
) {

    fun dispatch() {
        // JSONObject.quote turns both strings into escaped JavaScript string literals.
        webView.evaluateJavascript(
            "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, "
                + "{ detail: ${JSONObject.quote(eventDetail)} }));",
            null
        )
    }
}
