/*
 * Waits a fixed time for the VAST thank-you page and, if its web view has not fully loaded by
 * then, reports a client error and exits the ad.
 */
package app.screen

import app.util.ClientErrorType
import com.draratix.android.sdk.activity.DraraTixVastViewController
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class VastThankYouCoroutine(
    private val vastViewController: DraraTixVastViewController
) {
    suspend operator fun invoke() {
        // The wait is 8000 ms; delay is cancellable, so cancelling the caller skips the check
        // below.
        delay(VAST_THANK_YOU_SHOW_DURATION)
        // Exit with an error if the thank-you page still hasn't finished loading
        if (coroutineContext.isActive && vastViewController.webView.progress != 100) {
            vastViewController.clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorExitingAd,
                "Error loading the thank you page for vast.",
                2
            )
            vastViewController.exitAd()
        }
    }

    private companion object {
        const val VAST_THANK_YOU_SHOW_DURATION = 8000L
    }
}
