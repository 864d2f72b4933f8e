/*
 * Relays video playback events to every registered TrackingListener. Most events fire only once,
 * guarded by a boolean flag per event, while pause, resume and mute pass through on every call.
 * onProgress turns the playback position into start, quartile and per-second events; the
 * delegate's own start, quartile, volume and second callbacks do nothing here.
 */
package tracking

class ViewTracking: VideoTrackingDelegate {
    /**
     * Each of fired25 to fired100 guards the event one step below its name: fired25 start, fired50
     * first quartile, fired75 midpoint, fired100 third quartile.
     */
    var fired25: Boolean = false
    var fired50: Boolean = false
    var fired75: Boolean = false
    var fired100: Boolean = false

    /**
     * These flags map to events as they stand: fired replay, fired2 click, fired3 close, fired4
     * error, fired5 complete, fired6 skip, fired7 first frame.
     */
    var fired: Boolean = false
    var fired2: Boolean = false
    var fired3: Boolean = false
    var fired4: Boolean = false
    var fired5: Boolean = false
    var fired6: Boolean = false
    var fired7: Boolean = false

    val trackers: MutableList<TrackingListener> = arrayListOf()
    /**
     * Holds the seconds already sent to onSecond, so each whole second is reported once even
     * across repeated progress calls.
     */
    private val reportedSeconds = HashSet<kotlin.Long>()

    override fun onStart() {
    }

    override fun onFirstQuartile() {
    }

    override fun onMidpoint() {
    }

    override fun onThirdQuartile() {
    }

    override fun onComplete() {
        if (fired5.not()) {
            fired5 = true
            for (tracker in trackers) {
                tracker.onComplete()
            }
        }
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onReplay() {
        if (fired.not()) {
            fired = true
            for (tracker in trackers) {
                tracker.onReplay()
            }
        }
    }

    override fun onSkip() {
        if (fired6.not()) {
            fired6 = true
            for (tracker in trackers) {
                tracker.onSkip()
            }
        }
    }

    override fun onPause() {
        for (tracker in trackers) {
            tracker.onPause()
        }
    }

    override fun onResume() {
        for (tracker in trackers) {
            tracker.onResume()
        }
    }

    override fun onMute() {
        for (tracker in trackers) {
            tracker.onMute()
        }
    }

    override fun onAdError() {
        if (fired4.not()) {
            fired4 = true
            for (tracker in trackers) {
                tracker.onAdError()
            }
        }
    }

    override fun onAdClosed() {
        if (fired3.not()) {
            fired3 = true
            for (tracker in trackers) {
                tracker.onAdClosed()
            }
        }
    }

    override fun onAdClicked() {
        if (fired2.not()) {
            fired2 = true
            for (tracker in trackers) {
                tracker.onAdClicked()
            }
        }
    }

    override fun onFirstFrame() {
        if (fired7.not()) {
            fired7 = true
            for (tracker in trackers) {
                tracker.onFirstFrame()
            }
        }
    }

    override fun onSecond(second: Long) {
    }

    fun onProgress(displayDuration: Long, progress: Long) {
        // A duration of zero or less sends no progress events at all.
        if (displayDuration > 0) {
            val second = progress / 1000
            val percent = progress.toFloat() / displayDuration
            // The first call with a positive duration fires onStart regardless of progress.
            if (fired25.not()) {
                fired25 = true
                for (tracker in trackers) {
                    tracker.onStart()
                }
            }
            // Thresholds are strict and independent, so one call can fire several events. For
            // example, duration 10000 and progress 8000 give percent 0.8 and second 8. That fires
            // start if not yet sent, then first quartile, midpoint and third quartile together.
            if (fired50.not() && percent > 0.25) {
                fired50 = true
                for (tracker in trackers) {
                    tracker.onFirstQuartile()
                }
            }
            if (fired75.not() && percent > 0.5) {
                fired75 = true
                for (tracker in trackers) {
                    tracker.onMidpoint()
                }
            }
            if (fired100.not() && percent > 0.75) {
                fired100 = true
                for (tracker in trackers) {
                    tracker.onThirdQuartile()
                }
            }

            if (reportedSeconds.contains(second).not()) {
                reportedSeconds.add(second)
                for (tracker in trackers) {
                    tracker.onSecond(second)
                }
            }
        }
    }

    fun addTracker(tracker: TrackingListener) {
        trackers.add(tracker)
    }

}
