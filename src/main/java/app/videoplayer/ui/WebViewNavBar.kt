package app.videoplayer.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.webkit.WebView.WebViewTransport
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.screen.DraraTixWebViewClient
import app.screen.DraraTixWebViewClient.JsCallHelpers
import app.screen.JsCallDispatcher
import app.screen.SafeWebView
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * A vertical layout showing a bar with a close button above a web view.
 *
 * @param webView The web view shown below the bar.
 * @param webViewClient The client set on [webView]; its helper callbacks are replaced here.
 *
 */
class WebViewNavBar(
        context: Context,
        baseViewController: DraraTixBaseViewController,
        val webView: SafeWebView,
        val webViewClient: DraraTixWebViewClient
) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.BLACK)
        val layout = RelativeLayout(context)
        layout.setBackgroundColor(Color.BLACK)

        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.setMargins(JsCallDispatcher.dpToPx(10, context), 0, 0, 0)

        val closeButton = CloseButton(context)
        // Tapping the X returns to the primary view at once, skipping any back history in the web
        // view.
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DraraTixLog.d("Closing new window.")
                baseViewController.setPrimaryVisible(true)
            }
        })

        layout.addView(closeButton, layoutParams)

        webView.setBackgroundColor(Color.BLACK)
        setupWebView(baseViewController)

        // The bar is 45 dp tall, and in this vertical layout the web view added after it fills the
        // remaining height.
        addView(layout, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                JsCallDispatcher.dpToPx(45, context)
        ))
        addView(webView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(baseViewController: DraraTixBaseViewController) {
        // Disable multiple windows
        webView.settings.setSupportMultipleWindows(false)

        // This overwrites whatever helpers the client held. The client is set on the web view only
        // afterwards, so the first page load already uses these.
        webViewClient.jsCallHelpers = object : JsCallHelpers {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, url: String) {
                DraraTixLog.e("Error loading url, $url with error message, $description")
                // Goes back in history if it can; with no history, it shows the primary view
                // again.
                handleBack(baseViewController)
            }

            @Suppress("DEPRECATION")
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                val context = context

                // For a URL that should open outside, the page is blanked so it does not load
                // here, and the primary view shows again.
                if (JsCallDispatcher.shouldOpenExternally(context, url)) {
                    view.loadUrl("about:blank")
                    baseViewController.setPrimaryVisible(true)
                }
            }

            override fun onLoadResource(url: String) {}

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return JsCallDispatcher.shouldOverrideUrlLoading(this, view, url)
            }

            override fun onRenderProcessGone(view: WebView) {
                // The dead web view can't load again: it leaves the layout and is destroyed, and
                // the primary view shows again.
                removeView(webView)
                destroyWebView()
                baseViewController.setPrimaryVisible(true)
            }
        }

        webView.webViewClient = webViewClient
    }

    fun destroyWebView() {
        webView.destroy()
    }

    /**
     * Attaches [webView] to the WebViewTransport carried by [resultMsg] and sends the message,
     * so the new window is shown in this view.
     *
     * @param resultMsg The Message from onCreateWindow
     */
    fun attachToTransport(resultMsg: Message) {
        // Throws ClassCastException if obj is not a WebViewTransport. The web view must be set
        // before sendToTarget, since the receiver reads the transport when the message arrives.
        val transport = resultMsg.obj as WebViewTransport
        transport.webView = webView
        resultMsg.sendToTarget()
    }

    fun navigateTo(clickThroughUrl: String) {
        webView.loadUrl(clickThroughUrl)
    }

    /**
     * Always returns true, so a back press counts as handled whether it went back in history or
     * returned to the primary view.
     */
    fun handleBack(baseViewController: DraraTixBaseViewController): Boolean {
        if (webView.canGoBack()) {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
        } else {
            DraraTixLog.d("DraraTixWebViewWithClosableNavBar - hiding and showing primary.")
            baseViewController.setPrimaryVisible(true)
        }

        return true
    }

    companion object {
        /**
         * Creates a [WebViewNavBar] from an activity, a view controller, a web view and its client.
         */
        val factory: (Activity, DraraTixBaseViewController, SafeWebView, DraraTixWebViewClient) -> WebViewNavBar =
                { activity, baseViewController, webView, client ->
                    WebViewNavBar(activity, baseViewController, webView, client)
                }
    }
}
