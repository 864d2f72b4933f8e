package vast

import org.json.JSONArray
import org.json.JSONObject

/**
 * The linear (video) creative of a VAST ad: its click and tracking events, skip offset and
 * duration, both in milliseconds.
 */
class VastLinear(
    val clickEvents: List<ClickEvent> = listOf(),
    val trackingEvents: List<TrackingEvent> = listOf(),
    val skipOffset: Long = 0L,
    val duration: Long = 0L
) {
    class ClickEvent(val type: String, val url: String)

    class TrackingEvent(val event: String, val url: String, val offsetMillis: Long)

    companion object {
        /**
         * A null object gives an empty linear. Events without a "value" URL are skipped.
         */
        fun fromJson(json: JSONObject?): VastLinear {
            json ?: return VastLinear()
            val clickEvents = mutableListOf<ClickEvent>()
            forEach(json.optJSONArray("VideoClicks")) {
                clickEvents += ClickEvent(it.optString("type"), it.optString("value"))
            }
            val trackingEvents = mutableListOf<TrackingEvent>()
            forEach(json.optJSONArray("TrackingEvents")) {
                trackingEvents += TrackingEvent(it.optString("event"), it.optString("value"), it.optLong("offset"))
            }
            return VastLinear(clickEvents, trackingEvents, json.optLong("SkipOffset"), json.optLong("Duration"))
        }

        internal fun forEach(array: JSONArray?, block: (JSONObject) -> Unit) {
            array ?: return
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let(block)
            }
        }
    }
}
