/*
 * Forwards presentation changes (sharing shown or closed, ad closed, app resumed or paused) to a
 * WebView as custom events named "hyprAdPresentationChanged", each carrying a state string;
 * coroutines run in the supplied scope under an added name, and sending is delegated to a handler
 * wrapping the same WebView.
 */
package app.activity

import android.annotation.TargetApi
import android.webkit.WebView
import app.util.CustomEventHandler
import app.util.WebViewCustomEventHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Only silences lint for API 19 calls; nothing is checked at runtime.
 */
@TargetApi(19)
class WebViewCustomEventController(webView: WebView, scope: CoroutineScope) :

    DefaultEventController, CoroutineScope by scope + CoroutineName(
        "DefaultWebViewPresentationCustomEventController"
    ), CustomEventHandler by WebViewCustomEventHandler(webView) {
    override fun sendSharingPresented() {
        // Runs on Main because WebView calls belong on the UI thread; launch returns at once, and
        // nothing is sent once the scope is cancelled.
        launch(Dispatchers.Main) { sendCustomEvent("hyprAdPresentationChanged", "sharing_presented") }
    }

    override fun sendSharingClosed() {
        launch(Dispatchers.Main) { sendCustomEvent("hyprAdPresentationChanged", "sharing_closed") }
    }

    override fun sendAdClosed() {
        launch(Dispatchers.Main) { sendCustomEvent("hyprAdPresentationChanged", "ad_closed") }
    }

    override fun sendAppResumed() {
        launch(Dispatchers.Main) { sendCustomEvent("hyprAdPresentationChanged", "app_resumed") }
    }

    override fun sendAppPaused() {
        launch(Dispatchers.Main) { sendCustomEvent("hyprAdPresentationChanged", "app_paused") }
    }

}
