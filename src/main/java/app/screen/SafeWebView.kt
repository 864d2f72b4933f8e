/*
 * Wraps WebView so that, once destroy has run, URL loads and JavaScript interface changes are
 * logged and skipped instead of reaching the platform view. The constructor sets up JavaScript,
 * DOM storage, viewport, zoom, cookies and an optional user agent. A set of interface names
 * mirrors what was registered, so destroy can remove each one. The class also tracks visibility,
 * reports only real changes to an optional listener, and keeps the URL that stopLoading
 * interrupted until clearHistory resets it.
 */
package app.screen

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.utility.DraraTixLog

open class SafeWebView(context: Context, val userAgent: String?) : WebView(context) {
    /**
     * Set by stopLoading to the URL shown at that moment and cleared by clearHistory; outside code
     * can only read it.
     */
    var cancelledUrl: String? = null
        private set
    /**
     * Becomes true once, in destroy, and is never reset; after that, loadUrl and both interface
     * methods only log.
     */
    var destroyed: Boolean = false
        private set
    /**
     * Names registered through this view, so a duplicate name is added only once and destroy knows
     * which names to remove.
     */
    private val jsInterfaces = HashSet<String>()
    var visibilityChangedListener: ((Boolean) -> Unit)? = null
    var visible: Boolean = false
        private set

    init {
        val settings = getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        settings.setDisplayZoomControls(false)
        settings.setBuiltInZoomControls(true)
        settings.setSupportMultipleWindows(true)
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath())
        // A null, empty or blank agent leaves the platform's default user agent string in place.
        if (!userAgent.isNullOrBlank()) {
            settings.setUserAgentString(userAgent)
        }
        val sdkInt = Build.VERSION.SDK_INT
        settings.setMediaPlaybackRequiresUserGesture(false)
        // From API 21, third-party cookies are accepted per view; older versions get only the
        // global accept flag.
        if (sdkInt >= 21) {
            // MIXED_CONTENT_COMPATIBILITY_MODE
            settings.setMixedContentMode(2)
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        } else {
            CookieManager.getInstance().setAcceptCookie(true)
        }
        // 0 is View.VISIBLE, so the flag starts from the view's current state and only later
        // changes reach the listener.
        this.visible = getVisibility() == 0
    }

    private fun removeAllInterfaces() {
        val set = this.jsInterfaces
        val iterator = set.iterator()
        while (iterator.hasNext()) {
            val jsName = iterator.next()
            // This calls super rather than the override, because the override would remove names
            // from the set while it is being iterated.
            super.removeJavascriptInterface(jsName)
        }
        set.clear()
    }

    override fun addJavascriptInterface(jsInterface: Any, jsInterfaceName: String) {
        val runMethod = {
            if (jsInterfaces.add(jsInterfaceName)) {
                super.addJavascriptInterface(jsInterface, jsInterfaceName)
            }
        }
        if (this.destroyed) {
            DraraTixLog.e("addJavascriptInterface called when webview destroyed")
        } else {
            runMethod()
        }
    }

    override fun destroy() {
        val runMethod = {
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            removeAllInterfaces()
            destroyed = true
            visibilityChangedListener = null
            setWebChromeClient(null)
            // The platform takes no null client here; a plain one drops the old client.
            setWebViewClient(WebViewClient())
            // The underlying WebView is destroyed on a later pass of the message queue
            post { super.destroy() }
        }
        // A second call only logs, so super.destroy is posted at most once.
        if (this.destroyed) {
            DraraTixLog.e("Multiple calls to on DraraTixWebView.destroy().  Ignoring.")
        } else {
            runMethod()
        }
    }

    override fun loadUrl(url: String) {
        val runMethod = {
            super.loadUrl(url)
        }
        if (this.destroyed) {
            DraraTixLog.e("Load URL called when webview destroyed")
        } else {
            runMethod()
        }
    }

    override fun removeJavascriptInterface(jsInterfaceName: String) {
        val runMethod = {
            if (jsInterfaces.remove(jsInterfaceName)) {
                super.removeJavascriptInterface(jsInterfaceName)
            }
        }
        if (this.destroyed) {
            DraraTixLog.e("removeJavascriptInterface called when webview destroyed")
        } else {
            runMethod()
        }
    }

    override fun clearHistory() {
        this.cancelledUrl = null
        super.clearHistory()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val nowVisible = visibility == 0
        // Only a change from the stored flag updates it and fires the listener; any value other
        // than 0, such as INVISIBLE or GONE, counts as hidden.
        if (nowVisible != this.visible) {
            this.visible = nowVisible
            val listener = this.visibilityChangedListener
            if (listener != null) {
                listener.invoke(nowVisible)
            }
        }
    }

    override fun stopLoading() {
        DraraTixLog.d("stopLoading called for " + getUrl())
        // The URL is recorded before stopping, so the interrupted address stays readable until
        // clearHistory.
        this.cancelledUrl = getUrl()
        super.stopLoading()
    }
}
