/*
 * Lets JavaScript in a WebView send MRAID commands, passing each one unchanged to a single
 * registered listener. Android calls @JavascriptInterface methods on a WebView background thread,
 * so the listener gets these calls off the UI thread.
 */
package app.util

import android.webkit.JavascriptInterface

import app.mraid.MraidJavascriptInterface

class MraidJsBridge : MraidJavascriptInterface {
    /**
     * Public and nullable, so the listener can also be assigned directly or cleared with null;
     * until it is set, every bridge call is silently dropped.
     */
    var listener: MraidEventListener? = null

    fun setOnMraidEventListener(onMraidEventListener: MraidEventListener) {
        listener = onMraidEventListener
    }

    @JavascriptInterface
    override fun close() {
        listener?.close()
    }

    @JavascriptInterface
    override fun useCustomClose(usesCustomClose: Boolean) {
        listener?.useCustomClose(usesCustomClose)
    }

    @JavascriptInterface
    override fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        listener?.setOrientationProperties(allowOrientationChange, forceOrientation)
    }

    @JavascriptInterface
    override fun open(url: String) {
        listener?.open(url)
    }

    @JavascriptInterface
    override fun playVideo(url: String) {
        listener?.playVideo(url)
    }

    @JavascriptInterface
    override fun storePicture(uri: String) {
        listener?.storePicture(uri)
    }

    @JavascriptInterface
    override fun createCalendarEvent(params: String) {
        listener?.createCalendarEvent(params)
    }
}
