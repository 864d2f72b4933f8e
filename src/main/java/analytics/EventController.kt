package analytics

import org.json.JSONObject

/**
 * Reports an analytics event with its properties.
 */
interface EventController {
    fun report(event: String, properties: JSONObject)
}
