package app.timer

import android.os.SystemClock

/**
 * Time source backed by [SystemClock.elapsedRealtime].
 */
internal object ElapsedRealtimeSource : () -> Long {
    /**
     * Counts from boot, including sleep, and ignores wall-clock changes.
     */
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}
