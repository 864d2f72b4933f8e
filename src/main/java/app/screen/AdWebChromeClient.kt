package app.screen

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hands an ad page's file chooser to [fileChooserCallback]; with none, the page gets no chooser.
 */
open class AdWebChromeClient(private val fileChooserCallback: FileChooserCallback?) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean = fileChooserCallback?.openFileChooser(filePathCallback) ?: false

    interface FileChooserCallback {
        fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>): Boolean
    }
}
