package app.screen

/**
 * Gives an ad page a time to report itself ready.
 */
interface PageReadyTimer {
    val pageReadyTimerActive: Boolean

    fun startPageReadyTimer(timeout: Long, pageReadyTimeoutListener: OnPageReadyTimeoutListener)

    fun cancelPageReadyTimer()
}

interface OnPageReadyTimeoutListener {
    fun onTimeout()
}
