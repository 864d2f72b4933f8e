package app.activity

/**
 * Tells an ad page of changes to its presentation.
 */
interface DefaultEventController {
    fun sendSharingPresented()
    fun sendSharingClosed()
    fun sendAdClosed()
    fun sendAppResumed()
    fun sendAppPaused()
}
