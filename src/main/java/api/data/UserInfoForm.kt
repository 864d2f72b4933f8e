package api.data

import org.json.JSONObject

/**
 * The texts of the form that asks the user for required information.
 */
class UserInfoForm(val title: String, val submitText: String) {
    companion object {
        fun empty() = UserInfoForm("", "")

        fun parse(json: JSONObject) = UserInfoForm(json.optString("title"), json.optString("submit_text"))
    }
}
