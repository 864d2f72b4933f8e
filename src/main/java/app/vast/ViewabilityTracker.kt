package app.vast

import analytics.EventController
import analytics.EventReporter
import app.util.DeviceUtils
import com.draratix.android.sdk.assert_.ThreadAssert
import java.util.Random
import tracking.TrackingListener

/**
 * Propagates viewability events to [EventController] when they happen.
 * Only a random share of these callbacks is reported.
 */
class ViewabilityTracker(
    private val eventController: EventController,
    private val areaThreshold: Float,
    private val viewingToken: String,
    private val viewingId: String,
    private val assert: ThreadAssert,
) : TrackingListener {
    /**
     * One generator per tracker; every progress callback with positive seconds draws once.
     */
    private val random = Random()

    override fun onClose() {}

    override fun onMidpoint() {}

    override fun onComplete() {}

    override fun onPause() {}

    override fun onImpression() {}

    override fun onResume() {}

    override fun onThirdQuartile() {}

    override fun onSkip() {}

    override fun onNotViewable() {}

    override fun onFirstQuartile() {}

    override fun onViewable() {}

    override fun onCreativeView() {}

    override fun onProgress(secondsDisplayed: Long) {
        // Zero or negative seconds never report and also skip the thread check below.
        if (secondsDisplayed <= 0L) return

        // Ensure this is running on the Main thread
        assert.runningOnMainThread()

        // Precedence: a non-negative device probability wins, then areaThreshold unless it is -1,
        // else about 20%. Since nextFloat is in [0, 1), a probability of 0.5 reports roughly half
        // the calls and 0 reports none.
        val shouldReportRate = when {
            // rate from DeviceUtils, when one is set
            DeviceUtils.getTrackingProbability() >= 0 -> random.nextFloat() < DeviceUtils.getTrackingProbability()

            // Use passed in value for areaThreshold
            areaThreshold != -1f -> (random.nextFloat() < areaThreshold)

            // Default to 20%
            else -> random.nextFloat() <= 0.2f
        }

        if (shouldReportRate) {
            (eventController as EventReporter).onVastPercentageViewable(viewingToken, viewingId, secondsDisplayed.toString())
        }
    }

    override fun onStart() {}

    override fun onError() {}
}
