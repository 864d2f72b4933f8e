package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import analytics.AdProgressTracking
import app.activity.ControllerListener
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.CoroutineScope

/**
 * An ad shown as a full-screen web page: it is shown once its page has loaded without error,
 * and the page may ask the user for a file.
 */
abstract class DraraTixBaseFullScreenWebViewController(
    activity: Activity,
    adProgressTracking: AdProgressTracking,
    activityResultListener: ControllerListener,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
) : DraraTixBaseViewController(activity, adProgressTracking, activityResultListener, threadAssert, scope) {

    /** Told of each page that finished loading, and whether it failed. */
    var pageLoadListener: PageLoadListener? = null

    private var pageLoading = true
    private var loadError = false
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** Whether the ad's own page has yet to finish loading. */
    fun isPageLoading(): Boolean = pageLoading

    /** The ad's page has loaded: without a load error, the ad is shown. */
    fun onAdPageLoaded() {
        pageLoading = false
        if (!loadError) setPrimaryVisible(true)
    }

    fun setLoadError(error: Boolean) {
        loadError = error
    }

    /**
     * Asks the user for a file for the page; false when no app can pick one.
     */
    fun openFileChooser(callback: ValueCallback<Array<Uri>>): Boolean {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        return try {
            activity.startActivityForResult(Intent.createChooser(pick, null), FILE_CHOOSER_REQUEST)
            true
        } catch (e: ActivityNotFoundException) {
            filePathCallback = null
            false
        }
    }

    /** The activity hands on its results; the file chooser's goes to the page. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_CHOOSER_REQUEST) return
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        filePathCallback = null
    }

    interface PageLoadListener {
        fun onPageLoaded(url: String, failed: Boolean)
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 4101
    }
}
