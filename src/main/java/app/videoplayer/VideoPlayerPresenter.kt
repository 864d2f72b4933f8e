package app.videoplayer

/**
 * What drives the video player's screen from the events it sends.
 */
interface VideoPlayerPresenter
