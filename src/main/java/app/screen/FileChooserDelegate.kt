/*
 * Passes a page's file-chooser request and its callback straight to the controller, and returns
 * the controller's Boolean answer unchanged.
 */
package app.screen

import android.net.Uri
import android.webkit.ValueCallback
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController

class FileChooserDelegate(private val controller: DraraTixBaseFullScreenWebViewController) : AdWebChromeClient.FileChooserCallback {
    override fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>): Boolean {
        return this.controller.openFileChooser(filePathCallback)
    }
}
