/*
 * Supplies the request context string as a one-key JSON object under "context".
 */
package app.data

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

class RequestContextParameters(private val requestContext: String) : ParameterCollectorIf {
    override suspend fun getParameters() = JSONObject().apply {
        put("context", requestContext)
    }
}
