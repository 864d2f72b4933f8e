/*
 * Hosts the video player screen: it inflates the layout, hands it to the injected view for
 * binding, and maps lifecycle callbacks onto that view and the presenter. Coroutines launched here
 * run in the injected scope. onResume starts a loop that reports the remaining time to the
 * controller, and onDestroy cancels the scope.
 */
package app.videoplayer

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.videoplayer.ui.VideoController

import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VideoPlayerFragment(
    private val videoPlayerView: VideoPlayerView,
    private val presenter: VideoPlayerPresenter,
    private val scope: CoroutineScope
) : Fragment(), CoroutineScope by scope {

    /**
     * Resets the root layout's parameters from VideoController.createLayoutParams so the player
     * fits the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val viewImpl = (presenter as VideoPlayerPresenterImpl).view as VideoPlayerViewImpl
        viewImpl.rootLayout?.apply {
            layoutParams = VideoController.createLayoutParams(viewImpl.context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.draratix_video_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (videoPlayerView as VideoPlayerViewImpl).bind(view)
    }

    /**
     * Detaches listeners and child views; nulling rootLayout turns the update loop's
     * rootLayout?.updateDuration call into a no-op.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        with(videoPlayerView as VideoPlayerViewImpl) {
            videoView.setOnPreparedListener(null)
            videoView.setOnErrorListener(null)
            container?.setOnClickListener(null)
            container?.removeAllViews()
            rootLayout?.removeAllViews()
            rootLayout = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onPause() {
        // Pauses playback before the presenter's onPause runs, and both happen before
        // super.onPause.
        with(presenter as VideoPlayerPresenterImpl) {
            (view as VideoPlayerViewImpl).pauseVideo()
            onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        with(presenter as VideoPlayerPresenterImpl) {
            (view as VideoPlayerViewImpl).videoView.apply {
                // This return leaves onResume itself, so no update loop starts while the video is
                // already playing.
                if (isPlaying) {
                    return
                }

                val seekPos = seekPosition
                val view = view as VideoPlayerViewImpl

                requestFocus()

                DraraTixLog.d("Resume video to $seekPos")
                // A positive position resumes directly; otherwise a one-shot listener seeks to the
                // presenter's seekPosition once the video is prepared.
                if (currentPosition > 0) {
                    DraraTixLog.d("Resuming video")
                    start()
                } else {
                    setOnPreparedListener(VideoPreparedListener(view, seekPos))
                }
            }

            // periodically update the remaining playback time on the controller
            job = launch {
                while (isActive) {
                    (view as VideoPlayerViewImpl).let {
                        // This is the remaining time: a duration of 30000 at position 12000 gives
                        // 18000, refreshed every 200 ms.
                        val currentVideoDuration = it.videoView.duration - it.videoView.currentPosition
                        it.rootLayout?.updateDuration(currentVideoDuration)
                    }
                    delay(200L)
                }
            }
        }
    }
}
