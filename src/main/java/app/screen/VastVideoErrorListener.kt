/*
 * Handles a MediaPlayer playback failure for a VAST controller. It logs the failure, resets the
 * web view error flag and queues a prepare-and-play of the media asset URL. It then reports a VAST
 * player client error naming the ad id, finishes the ad, and queues marking the video error and
 * closing with UNKNOWN.
 */
package app.screen

import android.media.MediaPlayer
import app.mraid.DefaultAdCacheStore
import app.util.ClientErrorType
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

class VastVideoErrorListener(val vastController: DraraTixVastViewController) : MediaPlayer.OnErrorListener {

    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        DraraTixLog.e("There was an error trying to play the video.")
        vastController.webViewErrorClient.clearError()
        // Both launch blocks run in the controller's coroutine scope, so onError returns without
        // waiting for them.
        vastController.launch {
            (vastController.adCacheStore as DefaultAdCacheStore).prepareVideo(vastController.mediaAssetHolder.mediaAssetURL!!)
            (vastController.adCacheStore as DefaultAdCacheStore).playVideo(vastController.mediaAssetHolder.mediaAssetURL!!)
        }
        vastController.clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeVastPlayerError,
            "There was an error trying to play the video for ad id: ${vastController.adId}",
            3
        )
        vastController.finishAd()
        vastController.launch {
            vastController.markVideoError(true)
            vastController.closeAd(AdClosedAction.UNKNOWN)
        }
        // Returning true tells MediaPlayer the error is handled, so it does not also call the
        // completion listener.
        return true
    }
}
