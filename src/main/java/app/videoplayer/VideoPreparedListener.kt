/*
 * Seeks the player to a saved position once it is prepared, then starts playback.
 */
package app.videoplayer

import android.media.MediaPlayer
import android.os.Build

import com.draratix.android.sdk.utility.DraraTixLog

class VideoPreparedListener(private val playerView: VideoPlayerViewImpl, private val seekPosition: Int) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        DraraTixLog.d("Video view has prepared.")
        // Unregisters itself first so that a later preparation does not seek again; on API 26 and
        // above the seek lands on the exact frame.
        playerView.videoView.setOnPreparedListener(null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            // fallback to the default seek method, which seeks to the most recent keyframe
            playerView.videoView.seekTo(seekPosition)
        }

        // Position 0 starts at once; any other position starts only when the seek completes, so
        // playback begins at the target.
        if (seekPosition == 0) {
            DraraTixLog.d("Starting video from beginning.")
            playerView.videoView.start()
        } else {
            mediaPlayer.setOnSeekCompleteListener {
                DraraTixLog.d("Seek completed.  Resuming video from ${playerView.videoView.currentPosition}. ${mediaPlayer.currentPosition}")
                it.start()
            }
        }
    }
}
