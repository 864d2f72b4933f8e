package network

import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse

/**
 * POSTs [body] (JSON text) to [url].
 */
suspend fun NetworkController.sendRequest(url: String, body: String): NetworkResponse<String> =
    postRequest(url, body)
