package app.om

import org.json.JSONException
import org.json.JSONObject

/**
 * What an ad page tells of its Open Measurement session: whether its script owns the media
 * events, and its custom reference data.
 */
class OmSessionData(val isJavascript: Boolean, val customReferenceData: String?) {
    companion object {
        @Throws(JSONException::class)
        fun parse(sessionData: String): OmSessionData {
            val json = JSONObject(sessionData)
            return OmSessionData(
                json.optBoolean("is_javascript"),
                if (json.isNull("custom_reference_data")) null else json.getString("custom_reference_data")
            )
        }
    }
}
