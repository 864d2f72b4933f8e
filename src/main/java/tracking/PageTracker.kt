package tracking

/**
 * Times one page's loading and the time spent on it, and reports both.
 */
interface PageTracker {
    fun stop(reason: StopReason)

    fun onVisibilityChanged(visible: Boolean)

    fun sendReport()

    /**
     * Why loading stopped; [value] is the "reason" sent with the report.
     */
    enum class StopReason(val value: String) {
        LOADED("loaded"),
        ERROR("error"),
        CLOSED("closed")
    }
}
