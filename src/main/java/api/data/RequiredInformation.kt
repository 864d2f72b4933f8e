/*
 * Parses a JSON array of required-information entries into typed requirements. parseList walks the
 * array and hands each element, as a string, to parse. parse picks DateRequirement,
 * SingleSelectSetRequirement or NaturalNumberRequirement from the entry's "Type". The list is
 * all-or-nothing: the first failing entry makes the whole result a Failure.
 */
package api.data

import app.util.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface RequiredInformation {
    val title: String

    val name: String

    enum class RequiredInfoType {
        Date,
        SingleSelectSet,
        NaturalNumber
    }

    companion object {
        fun parseList(jsonString: String?): Result<List<RequiredInformation>> {
            // A null or empty string is a Failure, not an empty list, while "[]" yields Success
            // with an empty list.
            if (jsonString.isNullOrEmpty()) {
                return Result.Failure("No required info to parse.")
            }

            try {
                val parsedRequiredInfo = JSONArray(jsonString)
                val requiredInformationList = mutableListOf<RequiredInformation>()

                for (i in 0 until parsedRequiredInfo.length()) {
                    // Each element is turned back into a string so that parse can read it again.
                    // An element that is not an object therefore fails inside parse.
                    val requiredInfoResult = RequiredInformation.parse(parsedRequiredInfo.get(i).toString())
                    when (requiredInfoResult) {
                        is Result.Success -> requiredInformationList += requiredInfoResult.value
                        is Result.Failure -> return Result.Failure(requiredInfoResult.message, requiredInfoResult.code, requiredInfoResult.cause)
                    }
                }

                return Result.Success(requiredInformationList)
            } catch(e: JSONException) {
                return Result.Failure("Exception parsing required information.", 1, e)
            }


        }

        fun parse(jsonString: String): Result<RequiredInformation> {
            try {
                val jsonObject = JSONObject(jsonString)

                // valueOf throws IllegalArgumentException for any Type that is not an exact enum
                // name, such as "date". The catch-all below turns that, and missing keys, into a
                // Failure.
                val type = RequiredInfoType.valueOf(jsonObject.getString("Type"))

                val requiredInformation = when (type) {
                    RequiredInformation.RequiredInfoType.Date -> DateRequirement.parse(jsonObject)
                    RequiredInformation.RequiredInfoType.SingleSelectSet -> SingleSelectSetRequirement.parse(jsonObject)
                    RequiredInformation.RequiredInfoType.NaturalNumber -> NaturalNumberRequirement.parse(jsonObject)
                }

                return Result.Success(requiredInformation)
            } catch (e: Exception) {
                return Result.Failure("Exception parsing required information.", cause = e)
            }
        }
    }
}
