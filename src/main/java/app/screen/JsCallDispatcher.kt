package app.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.webkit.URLUtil
import android.webkit.WebView
import app.draratix.core.JSEngine
import app.util.DeviceUtils
import app.util.DispatchCustomEventJob
import com.draratix.android.sdk.utility.DraraTixLog
import java.net.URISyntaxException

/**
 * Helpers the SDK's screens and bridges share: sizes, links that open in other apps, scripts
 * and page events.
 */
object JsCallDispatcher {

    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /**
     * A URL whose scheme a web view doesn't browse (market:, tel:, intent: ...) opens in another
     * app.
     */
    fun shouldOpenExternally(context: Context, url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        return !DeviceUtils.isSupportedUriForBrowserActivity(scheme)
    }

    /**
     * Opens such a URL in the app that handles it and keeps the web view where it is; any other
     * URL loads in the web view.
     */
    fun shouldOverrideUrlLoading(helpers: DraraTixWebViewClient.JsCallHelpers, view: WebView, url: String): Boolean {
        if (!shouldOpenExternally(view.context, url)) return false
        onPageStarted(view.context, url)
        return true
    }

    /**
     * A page that has to open in another app is handed to it; an intent: link names its intent,
     * which opens as a browser opens it: in an app that takes browsable links, never a named one.
     */
    fun onPageStarted(context: Context, url: String) {
        if (!shouldOpenExternally(context, url)) return
        try {
            val intent = if (Uri.parse(url).scheme == "intent") {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            DraraTixLog.e("No app to open $url")
        } catch (e: URISyntaxException) {
            DraraTixLog.e("No app to open $url")
        }
    }

    suspend fun evaluateJavascript(jsEngine: JSEngine, script: String) {
        jsEngine.evaluate(script)
    }

    fun isValidUri(url: String): Boolean = URLUtil.isValidUrl(url) && Uri.parse(url).host != null

    fun sendCustomEvent(webView: WebView, event: String, detail: String) {
        DispatchCustomEventJob(webView, event, detail).dispatch()
    }
}
