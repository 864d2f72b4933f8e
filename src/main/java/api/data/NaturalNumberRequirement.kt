/*
 * Number-entry required information with bounds. parse requires Title and Name, gives every other
 * key a default, and delegates title and name to a TitledRequiredInfo.
 */
package api.data

import org.json.JSONObject

internal class NaturalNumberRequirement(private val requiredInfo: RequiredInformation, val hint: String, val min: Int, val max: Int, val invalidAnswerMsg: String) : RequiredInformation by requiredInfo {
    companion object {
        internal fun parse(jsonObject: JSONObject): NaturalNumberRequirement {
            val title = jsonObject.getString("Title")
            val name = jsonObject.getString("Name")
            val hint = jsonObject.optString("hint", "-")
            val min = jsonObject.optInt("min", 0)
            val max = jsonObject.optInt("max", 199)
            // The default message uses the resolved bounds; with no min or max keys it reads
            // "Please enter a number between 0 and 199."
            val invalidAnswerMsg = jsonObject.optString("invalid_answer_message", "Please enter a number between $min and $max.")

            return NaturalNumberRequirement(TitledRequiredInfo(title, name), hint, min, max, invalidAnswerMsg)
        }
    }
}
