package footer

import java.io.Serializable
import org.json.JSONObject

/**
 * The footer text of a web-traffic ad; with useHeaderText set it shows the header's title.
 */
class Footer(val useHeaderText: Boolean, var text: String) : Serializable {
    companion object {
        fun parse(json: JSONObject?): Footer {
            val footer = json ?: JSONObject()
            return Footer(footer.optBoolean("use_header_text"), footer.optString("text", ""))
        }
    }
}
