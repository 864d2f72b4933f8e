package vast

import org.json.JSONArray

/**
 * A viewability tracking URL of a VAST ad, by type ("Viewable", "NotViewable", ...).
 */
class ViewableImpression(val type: String, val url: String) {
    companion object {
        fun parseList(array: JSONArray?): List<ViewableImpression> {
            val impressions = mutableListOf<ViewableImpression>()
            VastLinear.forEach(array) { impressions += ViewableImpression(it.optString("type"), it.optString("value")) }
            return impressions
        }
    }
}
