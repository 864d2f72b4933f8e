package analytics

import app.data.PlatformData
import app.draratix.core.JSEngine
import app.screen.update
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/**
 * Posts each client error, with the platform facts, to the ad server's client_errors endpoint.
 * It goes straight to the server, not through the JavaScript core, so errors of the core itself
 * are reported too; a failed post is only logged.
 */
class ClientErrorController(
    private val platformData: PlatformData,
    jsEngine: JSEngine,
    private val networkController: NetworkController,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
) : ClientErrorControllerIf, CoroutineScope by scope + CoroutineName("ClientErrorController") {

    override fun sendClientError(type: ClientErrorType, message: String, severity: Int) {
        launch {
            val body = JSONObject()
                .put("error_type", type.name)
                .put("message", message)
                .put("severity", severity)
                .update(platformData.getParameters())
            val response = networkController.postRequest("${DraraTixProperties.baseUrl}/client_errors", body.toString())
            if (!response.isResponseCodeSuccessful) {
                DraraTixLog.e("Client error report failed with status ${response.code}: $message")
            }
        }
    }
}
