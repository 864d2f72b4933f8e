/*
 * Tracks how long a page takes to load and how long it stays on screen, each split into foreground
 * and background time by paired TimeRecorders that onVisibilityChanged swaps between. stop freezes
 * the loading recorders and records a reason. sendReport turns the shared properties map into JSON
 * for the EventController.
 */
package tracking

import analytics.EventController
import app.timer.TimeRecorder
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

class PageLoadTracker(
    private val urlToTrack: String,
    private val loadingRecorder: TimeRecorder,
    private val loadingInBackgroundRecorder: TimeRecorder,
    private val onPageRecorder: TimeRecorder,
    private val onPageBackgroundRecorder: TimeRecorder,
    private val eventController: EventController
) : PageTracker {

    var loadingActive = false
    var onPageActive = false
    /**
     * Starts with reason loaded; stop overwrites it, and buildProperties adds the timing entries
     * to this same map.
     */
    var properties: MutableMap<String, Any> = mutableMapOf(
        "reason" to "loaded"
    )

    override fun stop(reason: PageTracker.StopReason) {
        if (loadingActive) {
            loadingActive = false
            // Properties are built before pausing, so the load times read here are taken while the
            // recorders still run.
            buildProperties()["reason"] = reason.value

            loadingInBackgroundRecorder.pause()
            loadingRecorder.pause()
        }
    }

    private fun buildProperties(): MutableMap<String, Any> {
        // Dividing by 1000.0 gives fractional seconds, e.g. 2500 ms becomes 2.5.
        properties["page_load_time"] = mapOf(
            "foreground" to loadingRecorder.elapsedMillis() / 1000.0, // milliseconds to seconds
            "background" to loadingInBackgroundRecorder.elapsedMillis() / 1000.0
        )

        properties["time_on_page"] = mapOf(
            "foreground" to onPageRecorder.elapsedMillis() / 1000.0, // milliseconds to seconds
            "background" to onPageBackgroundRecorder.elapsedMillis() / 1000.0            )

        return properties
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (loadingActive) {
            switchRecorders(visible, loadingRecorder, loadingInBackgroundRecorder)
        }

        if (onPageActive) {
            switchRecorders(visible, onPageRecorder, onPageBackgroundRecorder)
        }

    }

    private fun switchRecorders(
        visible: Boolean,
        foregroundRecorder: TimeRecorder,
        backgroundRecorder: TimeRecorder
    ) {
        // Exactly one recorder of the pair runs after this call.
        if (visible) {
            foregroundRecorder.start()
            backgroundRecorder.pause()
        } else {
            foregroundRecorder.pause()
            backgroundRecorder.start()
        }
    }

    override fun sendReport() {
        DraraTixLog.d("${JSONObject(buildProperties())}")
        eventController.report(urlToTrack, JSONObject(buildProperties()))
    }

}
