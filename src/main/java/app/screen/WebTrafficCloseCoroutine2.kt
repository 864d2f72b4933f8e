/*
 * Closes the web traffic ad with an unknown close action, after first marking the controller as
 * closing.
 */
package app.screen

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.analytics.AdClosedAction

class WebTrafficCloseCoroutine2(
    private val webTrafficViewController: DraraTixWebTrafficViewController
) {
    suspend operator fun invoke() {
        webTrafficViewController.setClosing(true)
        webTrafficViewController.closeAd(AdClosedAction.UNKNOWN)
    }
}
