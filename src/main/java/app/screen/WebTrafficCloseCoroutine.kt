/*
 * Closes the web-traffic ad when run as a coroutine body, always reporting the close action as
 * UNKNOWN.
 */
package app.screen

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import com.draratix.android.sdk.analytics.AdClosedAction
import kotlinx.coroutines.CoroutineScope

class WebTrafficCloseCoroutine(
    val controller: DraraTixWebTrafficViewController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.closeAd(AdClosedAction.UNKNOWN)
    }
}
