/*
 * Records web view load failures for a VAST controller: each error sets hasError, hides the
 * controller's web view and passes control to its handleLoadError.
 */
package app.screen

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.utility.DraraTixLog

class VastWebViewErrorClient(val vastController: DraraTixVastViewController) : WebViewClient() {

    /** Whether the page failed to load since the last clearError. */
    var hasError = false
        private set

    fun clearError() {
        hasError = false
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        DraraTixLog.d("ERROR: $errorCode $description")
        DraraTixLog.d("ERROR: $failingUrl")
        // Stays true until clearError is called, which VastVideoErrorListener does on a player
        // error.
        hasError = true

        vastController.webView.visibility = View.GONE // Hide the web view

        vastController.handleLoadError()
    }
}
