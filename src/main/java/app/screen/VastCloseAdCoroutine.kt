package app.screen

import com.draratix.android.sdk.analytics.AdClosedAction
import kotlinx.coroutines.CoroutineScope

/**
 * Closes the ad after the native close button of the video controls was used.
 */
class VastCloseAdCoroutine(
    val listener: VideoControlClickListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reports NATIVE_CLOSE_BUTTON as the close action, unlike the UNKNOWN close paths.
        listener.controller.closeAd(AdClosedAction.NATIVE_CLOSE_BUTTON)
    }
}
