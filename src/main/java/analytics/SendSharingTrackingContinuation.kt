/*
 * Posts the stored JSON, serialized to a string, to the controller's sharing tracking URL through
 * the controller's network controller.
 */
package analytics

import kotlinx.coroutines.CoroutineScope
import network.sendRequest
import org.json.JSONObject

class SendSharingTrackingContinuation(
    private val controller: DefaultEventController,
    private val json: JSONObject
){
    suspend fun invokeSuspend(scope: CoroutineScope) {
        controller.networkController.sendRequest(
            controller.sharingTrackingUrl,
            json.toString()
        )
    }
}
