package tracking

/**
 * Makes a [PageTracker] for each URL a page view loads.
 */
interface PageTimeRecorder {
    fun createTracker(urlToTrack: String): PageTracker
}
