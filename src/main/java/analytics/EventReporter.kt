/*
 * Each call to report returns at once and posts later in its own coroutine on the main scope, so
 * its caller never learns the outcome. A failed post is logged and handed to the client error
 * controller. A viewability sample skips the network and becomes a script call on the JavaScript
 * engine.
 */
package analytics

import app.data.PlatformData
import app.draratix.core.JSEngine
import app.screen.update
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/**
 * Sends analytics events: a report is posted to its tracking URL with the platform facts (the
 * distributor and user among them), a VAST viewability sample goes to the JavaScript presentation controller.
 */
class EventReporter(
    private val jsEngine: JSEngine,
    distributorId: String,
    userId: String,
    private val platformData: PlatformData,
    private val errorController: ClientErrorControllerIf,
    private val networkController: NetworkController,
    threadAssert: ThreadAssert
) : EventController, CoroutineScope by MainScope() + CoroutineName("EventReporter") {

    /**
     * The event string is used as the URL the body is posted to, not as an event name.
     */
    override fun report(event: String, properties: JSONObject) {
        launch {
            // getParameters builds a new object on every call, so the properties go onto that
            // fresh copy and not onto shared state.
            val body = platformData.getParameters().update(properties)
            val result = post(event, body)
            // Any status that isResponseCodeSuccessful rejects ends up here, e.g. a 404 gives a
            // Failure whose message names the URL and 404.
            if (result is EventResult.Failure) {
                DraraTixLog.e("Event report to $event failed: ${result.message}")
                // The failure is passed on with the unspecified error type and severity 2, its
                // message carrying the URL and status code.
                errorController.sendClientError(ClientErrorType.HYPRErrorTypeUnspecified, result.message, 2)
            }
        }
    }

    /**
     * The response code is kept in the Failure as well as in its message, so a caller can read it
     * without parsing text.
     */
    private suspend fun post(url: String, body: JSONObject): EventResult {
        val response = networkController.postRequest(url, body.toString())
        return if (response.isResponseCodeSuccessful) EventResult.Success
        else EventResult.Failure(response.code, "Event report to $url answered ${response.code}")
    }

    /**
     * JSONObject.quote turns each argument into a quoted, escaped string literal, so a quote
     * inside a value does not end the literal; secondsDisplayed reaches the script as a string,
     * not a number.
     */
    fun onVastPercentageViewable(viewingToken: String, viewingId: String, secondsDisplayed: String) {
        launch {
            jsEngine.evaluate(
                "HYPRPresentationController.onVastPercentageViewable(${JSONObject.quote(viewingToken)}, " +
                    "${JSONObject.quote(viewingId)}, ${JSONObject.quote(secondsDisplayed)})"
            )
        }
    }
}
