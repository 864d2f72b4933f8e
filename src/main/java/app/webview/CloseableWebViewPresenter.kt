/*
 * Presenter for a closeable web view that registers itself with the view on construction and
 * assumes that view is a CloseableWebView. showUrl loads http or https URLs, shows the container
 * and tells the parent presenter; hide reverses this.
 */
package app.webview

import android.view.View
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webview.CloseableWebViewContract

class CloseableWebViewPresenter(val view: CloseableWebViewContract.View, val parentPresenter: CloseableWebViewContract.ParentPresenter):
        CloseableWebViewContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun showUrl(url: String) {
        when {
            // Any other scheme or a relative URL is only logged, and nothing is loaded or shown.
            !url.startsWith("http://") && !url.startsWith("https://") -> {
                DraraTixLog.w("URL($url) does not start with http or https")
            }
            else -> {
                (view as CloseableWebView).loadUrl(url, true)
                (view as CloseableWebView).container.visibility = View.VISIBLE
                parentPresenter.onWebViewShown()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns false while hidden so the host handles back; otherwise web history is walked
        // before closing.
        return when {
            (view as CloseableWebView).container.visibility != View.VISIBLE -> {
                false
            }
            (view as CloseableWebView).webView.canGoBack() -> {
                (view as CloseableWebView).webView.goBack()
                true
            }
            else -> {
                hide()
                true
            }
        }
    }

    override fun hide() {
        val closeableWebView = view as CloseableWebView
        closeableWebView.hidden = true
        // Loading about:blank drops the current page before hiding.
        closeableWebView.webView.loadUrl("about:blank")
        (view as CloseableWebView).container.visibility = View.GONE
        parentPresenter.onWebViewHidden()
    }
}
