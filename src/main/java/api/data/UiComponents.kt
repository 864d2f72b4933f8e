/*
 * Parses an optional JSON string into a UiComponents pair of NoAd and UserInfoForm. It never
 * throws JSONException. A null string, an absent key or a parse error each give the empty form of
 * the affected part.
 */
package api.data

import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException
import org.json.JSONObject

class UiComponents(
    val noAd: NoAd,
    val userInfoForm: UserInfoForm
) {
    companion object {
        fun parse(uiComponentsString: String?): UiComponents {
            // A null string gives both parts empty without attempting to parse.
            uiComponentsString ?: return UiComponents(NoAd.empty(), UserInfoForm.empty())
            try {
                val uiComponentsJson = JSONObject(uiComponentsString)
                // Each key is checked on its own, so one part can be parsed while the other stays
                // empty.
                val userInfoForm = if (uiComponentsJson.has("user_info_form")) {
                    UserInfoForm.parse(uiComponentsJson.getJSONObject("user_info_form"))
                } else {
                    UserInfoForm.empty()
                }
                return UiComponents(
                    if (uiComponentsJson.has("no_ad")) {
                        NoAd.parse(uiComponentsJson.getJSONObject("no_ad"))
                    } else {
                        NoAd.empty()
                    },
                    userInfoForm)
            } catch (ex: JSONException) {
                DraraTixLog.e("Exception parsing UI Components")
                return UiComponents(NoAd.empty(), UserInfoForm.empty())
            }
        }
    }
}
