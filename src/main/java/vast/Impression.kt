/*
 * Builds Impression values from a JSON array; a null array yields an empty list.
 */
package vast

import org.json.JSONArray

class Impression(val url: String) {

    companion object ImpressionParser {
        fun parseList(array: JSONArray?): List<Impression> {
            return mutableListOf<Impression>().apply {
                array?.let {
                    for (i in 0 until array.length()) {
                        // Throws if an entry lacks a "value" string.
                        add(Impression(array.getJSONObject(i).getString("value")))
                    }
                }
            }
        }
    }
}
