package app.videoplayer

/**
 * The video player's screen, as its presenter and fragment see it.
 */
interface VideoPlayerView
