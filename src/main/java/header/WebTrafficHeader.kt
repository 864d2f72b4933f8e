package header

import java.io.Serializable
import org.json.JSONObject

/**
 * The look of a web-traffic ad's header bar: title, colours (as colour strings), height and the
 * countdown's format. A null or partial object falls back to the defaults.
 */
class WebTrafficHeader(
    val text: String,
    val closeButtonVisibility: String,
    val backgroundColor: String,
    val minHeight: Int,
    val countDownFormat: String
) : Serializable {
    companion object {
        fun parse(json: JSONObject?): WebTrafficHeader {
            val header = json ?: JSONObject()
            return WebTrafficHeader(
                header.optString("title", ""),
                header.optString("close_button_color", "#FFFFFF"),
                header.optString("background_color", "#000000"),
                header.optInt("min_height", 60),
                header.optString("count_down_format", "%s")
            )
        }
    }
}
