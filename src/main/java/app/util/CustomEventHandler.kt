package app.util

/**
 * Sends a custom event with its detail to the web layer.
 */
interface CustomEventHandler {
    suspend fun sendCustomEvent(event: String, detail: String)
}
