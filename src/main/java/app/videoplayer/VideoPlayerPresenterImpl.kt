package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

/**
 * Plays [url] in [view] once it is attached and keeps the position a pause stopped at, from
 * which the player resumes. [job] is the fragment's countdown update, which ends with playback.
 */
class VideoPlayerPresenterImpl(
    val view: VideoPlayerView,
    private val url: String,
    viewStateEvents: ReceiveChannel<VideoPlayerViewState>,
    scope: CoroutineScope
) : VideoPlayerPresenter {

    var seekPosition: Int = 0
        private set

    var job: Job? = null

    init {
        scope.launch {
            for (event in viewStateEvents) {
                when (event) {
                    VideoPlayerViewState.ViewAttached -> (view as VideoPlayerViewImpl).videoView.setVideoPath(url)
                    is VideoPlayerViewState.VideoPaused -> seekPosition = event.seekPosition
                    VideoPlayerViewState.VideoCompleted, VideoPlayerViewState.VideoPlaybackError -> onPause()
                    VideoPlayerViewState.RootLayoutClicked, VideoPlayerViewState.CloseButtonClicked -> {}
                }
            }
        }
    }

    fun onPause() {
        job?.cancel()
        job = null
    }
}
