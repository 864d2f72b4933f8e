package tracking

/**
 * Listens to a video ad's playback events. Each listener overrides the events it tracks; the
 * rest do nothing. Where one event has several names (the player's onSecond and the trackers'
 * onProgress, the OM notify calls and the playback events), the one name forwards to the other.
 */
interface TrackingListener {
    fun onStart() = notifyStart()
    fun onFirstQuartile() = notifyFirstQuartile()
    fun onMidpoint() = notifyMidpoint()
    fun onThirdQuartile() = notifyThirdQuartile()
    fun onComplete() = notifyComplete()
    fun onPause() = notifyPause()
    fun onResume() = notifyResume()
    fun onSkip() = notifySkipped()
    fun onProgress(secondsDisplayed: Long) {}
    fun onSecond(second: Long) = onProgress(second)
    fun onClose() {}
    fun onAdClosed() = onClose()
    fun onError() {}
    fun onAdError() = onError()
    fun onImpression() {}
    fun onFirstFrame() = onImpression()
    fun onViewable() {}
    fun onNotViewable() {}
    fun onCreativeView() {}
    fun onReplay() {}
    fun onMute() {}
    fun onAdClicked() {}

    fun onVideoPrepared() {}
    fun onVideoProgress(milliseconds: Long) {}
    fun onVideoEnded() {}
    fun onVideoStalled() {}
    fun onVideoError() {}

    fun notifyStart() {}
    fun notifyFirstQuartile() {}
    fun notifyMidpoint() {}
    fun notifyThirdQuartile() {}
    fun notifyComplete() {}
    fun notifyPause() {}
    fun notifyResume() {}
    fun notifySkipped() {}
    fun notifyAdUserInteraction() {}
}
