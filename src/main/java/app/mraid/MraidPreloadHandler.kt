package app.mraid

import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.assert_.ThreadAssert

/**
 * The main-thread handler of one preloaded MRAID ad: it runs the tasks posted to it and the ad's
 * two timers, the hold timer (how long the preloaded ad is kept) and the page-ready timer (how
 * long its page may take to call pageReady), and tells its listener when one runs out.
 */
class MraidPreloadHandler(private val threadAssert: ThreadAssert) : Handler(Looper.getMainLooper()) {
    private var listener: MraidHandlerListener? = null

    private val holdTimeout = Runnable { listener?.onHandleMraidHoldTimeout() }

    private val pageReadyTimeout = Runnable { listener?.onHandleMraidLoadTimeout() }

    fun setListener(listener: MraidHandlerListener) {
        this.listener = listener
    }

    /**
     * Starts the hold timer, or starts it over when it runs.
     */
    fun startHoldTimer(delayMillis: Long) {
        removeCallbacks(holdTimeout)
        postDelayed(holdTimeout, delayMillis)
    }

    /**
     * Starts the page-ready timer, or starts it over when it runs.
     */
    fun startPageReadyTimer(delayMillis: Long) {
        removeCallbacks(pageReadyTimeout)
        postDelayed(pageReadyTimeout, delayMillis)
    }

    /**
     * The page called pageReady: its timer stops; the hold timer goes on.
     */
    fun onPageReady() {
        threadAssert.runningOnMainThread()
        removeCallbacks(pageReadyTimeout)
    }

    fun cancelTimeouts() {
        removeCallbacks(holdTimeout)
        removeCallbacks(pageReadyTimeout)
    }

    interface MraidHandlerListener {
        fun onHandleMraidHoldTimeout()

        fun onHandleMraidLoadTimeout()
    }
}
