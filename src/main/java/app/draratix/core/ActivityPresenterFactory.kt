/*
 * Exposes WebViewNavBar construction as a plain function value: invoking this object with an
 * activity, view controller, web view and client returns a new WebViewNavBar built from exactly
 * those arguments.
 */
package app.draratix.core

import android.app.Activity
import app.screen.DraraTixWebViewClient
import app.screen.SafeWebView
import app.videoplayer.ui.WebViewNavBar
import com.draratix.android.sdk.activity.DraraTixBaseViewController

object ActivityPresenterFactory : (Activity, DraraTixBaseViewController, SafeWebView, DraraTixWebViewClient) -> WebViewNavBar {
    override operator fun invoke(activity: Activity, baseViewController: DraraTixBaseViewController, webView: SafeWebView, client: DraraTixWebViewClient)
            = WebViewNavBar(activity, baseViewController, webView, client)
}
