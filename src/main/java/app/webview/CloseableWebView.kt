package app.webview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.screen.SafeWebView
import com.draratix.android.sdk.webview.CloseableWebViewContract

/**
 * A web view in its own [container], hidden until a page is shown in it.
 */
class CloseableWebView(context: Context, val webView: WebView = SafeWebView(context, null)) :
    CloseableWebViewContract.View {

    val container: View = FrameLayout(context).apply {
        addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        visibility = View.GONE
    }

    var hidden = true

    var presenter: CloseableWebViewContract.Presenter? = null
        private set

    override fun setPresenter(presenter: CloseableWebViewContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * With [clearHistory], back from this page leaves the web view rather than going to the one
     * shown before.
     */
    fun loadUrl(url: String, clearHistory: Boolean) {
        hidden = false
        if (clearHistory) webView.clearHistory()
        webView.loadUrl(url)
    }
}
