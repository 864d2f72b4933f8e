/*
 * Runs a cancellable timeout on the main thread that calls a listener when the delay elapses, and
 * tracks whether a timer is running.
 */
package app.screen

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DefaultPageReadyTimer(
    scope: CoroutineScope,
    parentJob: Job? = scope.coroutineContext[Job],
    private val job: Job = SupervisorJob(parentJob)
) : PageReadyTimer, CoroutineScope {
    override var pageReadyTimerActive: Boolean = false
        private set
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main + CoroutineName("PageReadyTimer")

    override fun startPageReadyTimer(
        timeout: Long,
        pageReadyTimeoutListener: OnPageReadyTimeoutListener
    ) {
        launch {
            pageReadyTimerActive = true
            try {
                delay(timeout)
                if (coroutineContext.isActive) {
                    pageReadyTimeoutListener.onTimeout()
                }
            } finally {
                // This runs on both normal completion and cancellation, so the flag is cleared
                // either way.
                pageReadyTimerActive = false
            }
        }
    }

    override fun cancelPageReadyTimer() {
        job.cancel()
    }
}
