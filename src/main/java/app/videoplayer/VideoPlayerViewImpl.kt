package app.videoplayer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import app.videoplayer.ui.VideoController
import com.draratix.android.R
import kotlinx.coroutines.channels.BroadcastChannel

/**
 * The video player's views: the video, and the controller with logo, countdown and close button
 * over it. What the user and the player do goes out on [viewStateEvents].
 */
class VideoPlayerViewImpl(private val viewStateEvents: BroadcastChannel<VideoPlayerViewState>) : VideoPlayerView {

    lateinit var videoView: VideoView
        private set

    var container: ViewGroup? = null
        private set

    var rootLayout: VideoController? = null

    val context: Context
        get() = videoView.context

    /**
     * Takes the views of the inflated layout and adds the controller over the video.
     */
    fun bind(view: View) {
        val root = view as ViewGroup
        container = root
        videoView = root.findViewById<VideoView>(R.id.draratix_video_view)!!
        videoView.setOnCompletionListener { viewStateEvents.trySend(VideoPlayerViewState.VideoCompleted) }
        videoView.setOnErrorListener { _, _, _ ->
            viewStateEvents.trySend(VideoPlayerViewState.VideoPlaybackError)
            true
        }
        root.setOnClickListener { viewStateEvents.trySend(VideoPlayerViewState.RootLayoutClicked) }
        val controller = VideoController(root.context, true)
        controller.setCloseButtonOnClickListener { viewStateEvents.trySend(VideoPlayerViewState.CloseButtonClicked) }
        root.addView(controller, VideoController.createLayoutParams(root.context))
        rootLayout = controller
        viewStateEvents.trySend(VideoPlayerViewState.ViewAttached)
    }

    /**
     * Pauses a playing video and tells where it stopped.
     */
    fun pauseVideo() {
        if (videoView.isPlaying) {
            videoView.pause()
        }
        viewStateEvents.trySend(VideoPlayerViewState.VideoPaused(videoView.currentPosition))
    }
}
