/*
 * Turns a JSON array of verification entries into AdVerification objects, each with its vendor
 * parameters and tracking events. It walks every array with VastLinear.forEach, so a null array
 * gives an empty list and elements that are not JSON objects are skipped.
 */
package vast

import org.json.JSONArray

/**
 * A verification vendor's entry in a VAST ad: its parameters and its tracking events.
 */
class AdVerification(val parameters: List<Parameter>, val trackingEvents: List<TrackingEvent>) {

    class Parameter(val vendor: String, val key: String, val enabled: Boolean)

    class TrackingEvent(val event: String, val url: String)

    companion object {
        fun parseList(array: JSONArray?): List<AdVerification> {
            val verifications = mutableListOf<AdVerification>()
            VastLinear.forEach(array) { json ->
                val parameters = mutableListOf<Parameter>()
                VastLinear.forEach(json.optJSONArray("Parameters")) {
                    // A parameter without an "enabled" key counts as enabled, and a missing vendor
                    // or key becomes an empty string.
                    parameters += Parameter(it.optString("vendor"), it.optString("key"), it.optBoolean("enabled", true))
                }
                val trackingEvents = mutableListOf<TrackingEvent>()
                VastLinear.forEach(json.optJSONArray("TrackingEvents")) {
                    // The URL is read from the entry's "value" field.
                    trackingEvents += TrackingEvent(it.optString("event"), it.optString("value"))
                }
                verifications += AdVerification(parameters, trackingEvents)
            }
            return verifications
        }
    }
}
