/*
 * Builds a single-select requirement from a JSON object: Title and Name feed a TitledRequiredInfo
 * that answers every RequiredInformation call by delegation, and each Values entry becomes a
 * Value.
 */
package api.data

import org.json.JSONArray
import org.json.JSONObject

class SingleSelectSetRequirement(
    private val requiredInfo: RequiredInformation,
    val values: List<Value>
) : RequiredInformation by requiredInfo {
    companion object {
        fun parse(jsonObject: JSONObject): SingleSelectSetRequirement {
            // A missing Title or Name throws JSONException, which parse does not catch.
            val title = jsonObject.getString("Title")
            val name = jsonObject.getString("Name")

            val possibleValues: MutableList<Value> = mutableListOf()
            // A missing or non-array Values yields an empty list instead of an error.
            val jsonValues: JSONArray? = jsonObject.optJSONArray("Values")
            if (jsonValues != null) {
                for (i in 0 until jsonValues.length()) {
                    // Each element is passed to Value.parse as its string form.
                    possibleValues.add(Value.parse(jsonValues[i].toString()))
                }
            }

            return SingleSelectSetRequirement(TitledRequiredInfo(title, name), possibleValues)
        }
    }
}
