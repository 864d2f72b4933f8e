package app.timer

/**
 * Tracks elapsed time against an injectable clock, by default
 * [ElapsedRealtimeSource].
 */
internal class Stopwatch(
    private val elapsedRealTime: () -> Long = ElapsedRealtimeSource,
) : TimeRecorder {

    private var accumulatedMillis = 0L
    private var startMillis = 0L
    private var running = false

    /** Accumulated duration, including any currently running segment. */
    override fun elapsedMillis(): Long =
        if (running) accumulatedMillis + (elapsedRealTime() - startMillis) else accumulatedMillis

    /** Begins a new timing segment. No-op if already running. */
    override fun start() {
        // A repeated start keeps the original start time.
        if (!running) {
            running = true
            startMillis = elapsedRealTime()
        }
    }

    /** Ends the current timing segment, folding it into the accumulator. No-op if not running. */
    override fun pause() {
        if (running) {
            // running is cleared first so elapsedMillis() returns only the accumulator; e.g.
            // accumulated 100, start 1000, now 1250 gives 350.
            running = false
            accumulatedMillis = elapsedRealTime() - startMillis + elapsedMillis()
        }
    }
}
