/*
 * Date-type required information. parse reads the mandatory Title and Name keys, and both
 * properties delegate to a TitledRequiredInfo.
 */
package api.data

import org.json.JSONObject

internal class DateRequirement(private val requiredInfo: RequiredInformation) : RequiredInformation by requiredInfo {

    companion object {
        fun parse(jsonObject: JSONObject): DateRequirement {
            val title = jsonObject.getString("Title")
            val name = jsonObject.getString("Name")

            return DateRequirement(TitledRequiredInfo(title, name))
        }
    }
}
