package tracking

/**
 * Receives a video ad's playback events and hands them on to its trackers.
 */
interface VideoTrackingDelegate {
    fun onStart()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onComplete()
    fun onVolumeChanged(volume: Float)
    fun onReplay()
    fun onSkip()
    fun onPause()
    fun onResume()
    fun onMute()
    fun onAdError()
    fun onAdClosed()
    fun onAdClicked()
    fun onFirstFrame()
    fun onSecond(second: Long)
}
