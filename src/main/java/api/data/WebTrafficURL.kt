/*
 * Parses a JSON string into a URL plus a list of scripts named for page load. The result is
 * wrapped in Result. Null or empty input and JSON errors come back as Failure values rather than
 * exceptions, each with its own code.
 */
package api.data

import app.util.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebTrafficURL(val url: String,
                    val onPageLoadJS: List<String>) {
    companion object {
        fun parse(webTrafficUrlJson: String?): Result<WebTrafficURL> {
            // This check runs before JSONObject is built, so an empty string never reaches the
            // parser.
            if (null == webTrafficUrlJson || webTrafficUrlJson.isEmpty())
                return Result.Failure("Webtraffic URL json is null or empty", 0, null)

            try {
                val webTrafficUrlJsonObj = JSONObject(webTrafficUrlJson)
                // A missing url throws here and ends in the failure branch below.
                val url = webTrafficUrlJsonObj.getString("url")

                val webTrafficJS: MutableList<String> = mutableListOf()
                // A missing or non-array on_page_load_js gives an empty script list.
                val jsonValues: JSONArray? = webTrafficUrlJsonObj.optJSONArray("on_page_load_js")
                if (jsonValues != null) {
                    for (i in 0 until jsonValues.length()) {
                        webTrafficJS.add(jsonValues.getString(i))
                    }
                }

                return Result.Success(
                    (WebTrafficURL(
                        url,
                        webTrafficJS
                    ))
                )
            } catch (ex: JSONException) {
                // The failure carries the caught exception, while the empty-input failure above
                // passes null.
                return Result.Failure("JSON Exception parsing Webtraffic URL.", 1, ex)
            }
        }
    }
}
