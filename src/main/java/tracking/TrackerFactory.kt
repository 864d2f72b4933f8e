/*
 * Builds a PageLoadTracker for a URL, giving it four new Stopwatch instances so trackers never
 * share timing state, plus the factory's EventController for reports.
 */
package tracking

import analytics.EventController
import app.timer.Stopwatch

class TrackerFactory(private val eventController: EventController) : PageTimeRecorder {

    override fun createTracker(urlToTrack: String): PageTracker {
        val loadingRecorder = Stopwatch()
        val loadingInBackgroundRecorder = Stopwatch()
        val onPageRecorder = Stopwatch()
        val onPageBackgroundRecorder = Stopwatch()

        return PageLoadTracker(
            urlToTrack,
            loadingRecorder,
            loadingInBackgroundRecorder,
            onPageRecorder,
            onPageBackgroundRecorder,
            eventController
        )
    }

}
