package app.videoplayer

/**
 * Sealed, so a when over these states is exhaustive without an else branch.
 */
sealed class VideoPlayerViewState {

    /** The view has been attached. */
    object ViewAttached : VideoPlayerViewState()

    /** The video has played to the end. */
    object VideoCompleted : VideoPlayerViewState()

    /** Video playback failed. */
    object VideoPlaybackError : VideoPlayerViewState()

    /** The video is paused at [seekPosition]. */
    data class VideoPaused(val seekPosition: Int) : VideoPlayerViewState()

    /** The root layout of the video player was clicked. */
    object RootLayoutClicked : VideoPlayerViewState()

    /** The close button was clicked. */
    object CloseButtonClicked : VideoPlayerViewState()
}
