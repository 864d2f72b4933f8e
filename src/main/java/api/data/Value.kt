package api.data

import org.json.JSONException
import org.json.JSONObject

/**
 * One choice of a single-select requirement: the value sent and the label shown. A plain
 * string entry is both.
 */
class Value(val value: String, val label: String) {
    companion object {
        fun parse(text: String): Value = try {
            val json = JSONObject(text)
            val value = json.optString("Value")
            Value(value, json.optString("Label", value))
        } catch (e: JSONException) {
            Value(text, text)
        }
    }
}
