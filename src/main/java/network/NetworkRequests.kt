package network

import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import java.io.InputStream

/**
 * GET helpers over a [NetworkController] with the default connection settings.
 */
object NetworkRequests {
    /** The body as text. */
    suspend fun getRequest(networkController: NetworkController, url: String): NetworkResponse<String> =
        networkController.getRequest(url, ConnectionConfiguration())

    /** The body decoded by [bodyStream]. */
    suspend fun <T> getRequest(
        networkController: NetworkController,
        url: String,
        bodyStream: (InputStream) -> T
    ): NetworkResponse<T> = networkController.getRequest(url, ConnectionConfiguration(), bodyStream)
}
