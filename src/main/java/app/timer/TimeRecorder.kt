package app.timer

/**
 * Measures elapsed time in segments: start begins one, pause folds it into the total.
 */
interface TimeRecorder {
    fun elapsedMillis(): Long

    fun start()

    fun pause()
}
