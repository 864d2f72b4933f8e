package app.mraid

/**
 * The MRAID calls an ad page makes through the "mraidJSInterface" bridge.
 */
interface MraidJavascriptInterface {
    fun close()

    fun useCustomClose(usesCustomClose: Boolean)

    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String)

    fun open(url: String)

    fun playVideo(url: String)

    fun storePicture(uri: String)

    fun createCalendarEvent(params: String)
}
