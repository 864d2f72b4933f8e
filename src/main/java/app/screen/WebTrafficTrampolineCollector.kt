package app.screen

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

/**
 * Hands every event from the controller's trampoline channel back to the controller.
 */
class WebTrafficTrampolineCollector(
    val controller: DraraTixWebTrafficViewController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the channel closes; consumeEach cancels the channel if this loop fails or
        // is cancelled.
        controller.trampolineChannel.consumeEach { event ->
            controller.handleTrampolineEvent(event)
        }
    }
}
