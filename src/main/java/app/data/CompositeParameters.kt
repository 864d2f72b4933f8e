/*
 * Combines several parameter collectors into one JSON object by passing each collector's result,
 * in argument order, to update on a new object.
 */
package app.data

import app.screen.update
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

class CompositeParameters(vararg val parameters: ParameterCollectorIf) : ParameterCollectorIf {
    override suspend fun getParameters() = JSONObject().apply {
        parameters.forEach {
            // Each collector's getParameters is awaited in turn, so the collectors run one after
            // another and never in parallel.
            it.getParameters().let { params ->
                update(params)
            }
        }
    }
}
