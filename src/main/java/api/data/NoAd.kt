package api.data

import org.json.JSONObject

/**
 * The texts of the screen shown when no ad is available.
 */
class NoAd(val title: String, val message: String) {
    companion object {
        fun empty() = NoAd("", "")

        fun parse(json: JSONObject) = NoAd(json.optString("title"), json.optString("message"))
    }
}
