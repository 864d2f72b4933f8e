/*
 * Turns a map of strings into a new JSON object with the same keys and values on each call.
 */
package app.data

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

class RequiredDataParameters(val requiredDataMap: Map<String, String>) : ParameterCollectorIf {
    override suspend fun getParameters() = JSONObject(requiredDataMap)
}
