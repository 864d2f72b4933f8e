/*
 * Turns an ad JSON string into an Ad. parse reads the shared fields into an AdData, then picks the
 * returned type from "type": "mraid" gives an MraidAd and "web_traffic" gives an AdWrapper, both
 * built around that AdData with extra fields. Any other type returns the AdData itself. A missing
 * "id" or "type", or malformed JSON, is logged, reported to the client error controller and
 * returned as Result.Failure.
 */
package api.data

import app.core.json.optStringOrNull
import app.util.ClientErrorType
import app.util.Result
import app.util.DeviceUtils
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import footer.Footer
import header.WebTrafficHeader
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

interface Ad : Serializable {
    val id: String
    val type: String
    val catalogFrameUrl: String?
    val rewardToken: String?
    val showCloseButton: Boolean
    /**
     * Read from "offer_initiation_timeout_in_seconds", so the unit is seconds; it is 8 when the
     * key is absent.
     */
    val offerInitiationTimeout: Int
    val allowedOrientation: AdSize
    val webviewTimeout: Int
    val cancellationDialog: CancellationDialog?
    val userAgent: String?

    companion object {

        fun parse(jsonString: String, strictMode: Boolean, clientErrorController: ClientErrorControllerIf) : Result<Ad> {
            try {
                val jsonObject = JSONObject(jsonString)

                // getString throws JSONException when "id" or "type" is missing, which the catch
                // below turns into a Failure. The other fields are optional and fall back to
                // defaults.
                val adId = jsonObject.getString("id")
                val title = jsonObject.optStringOrNull("title")
                val subtitle = jsonObject.optStringOrNull("description")
                val adType = jsonObject.getString("type")
                // Falls back to the player path under DraraTixProperties.baseUrl.
                val catalogFrameUrl = DeviceUtils.getValidatedUrlString(jsonObject, "catalog_frame_url", DraraTixProperties.baseUrl + "/embedded_offers/player", strictMode, clientErrorController)
                val rewardToken = jsonObject.optStringOrNull("reward_token")
                val showCloseButton = jsonObject.optBoolean("show_close_button")
                // optInt returns the fallback (8 here, 1200 for the webview timeout) when the key
                // is absent or its value is not a number.
                val offerInitiationTimeout = jsonObject.optInt("offer_initiation_timeout_in_seconds", 8)
                val allowedOrientation = AdSize.parse(jsonObject.optString("allowed_orientation", ""))
                val webviewTimeout = jsonObject.optInt("webview_timeout", 1200)
                // Any non-Success result, such as a missing or malformed dialog, becomes null
                // rather than failing the whole ad.
                val cancellationDialog = CancellationDialog.parse(jsonObject.optStringOrNull("cancellation_dialog")).let {
                    when(it) {
                        is Result.Success -> it.value
                        else -> null
                    }
                }

                val userAgentString = jsonObject.optStringOrNull("user_agent")

                val adData = AdData(adId,
                                title,
                                subtitle,
                                adType,
                                catalogFrameUrl,
                                rewardToken,
                                showCloseButton,
                                offerInitiationTimeout,
                                allowedOrientation,
                                webviewTimeout,
                                cancellationDialog,
                                userAgentString)

                // Only the exact strings "mraid" and "web_traffic" pick a subclass; every other
                // type, including a differently cased one, returns the plain AdData.
                return Result.Success(
                    when(adType) {
                        "mraid" -> {
                            // Passes null as the fallback, unlike the catalog frame URL above.
                            val playerUrl = DeviceUtils.getValidatedUrlString(jsonObject, "preload_player_url", null, strictMode, clientErrorController)
                            // Defaults to the offer initiation timeout, so with neither key
                            // present it becomes 8.
                            val pageReadyTimeout = jsonObject.optInt("preloaded_mraid_page_ready_timeout", offerInitiationTimeout)

                            MraidAd(adData, pageReadyTimeout, playerUrl)
                        }
                        "web_traffic" -> {
                            val skipProscenium = jsonObject.optBoolean("skip_proscenium")
                            val skipThankYouScreen = jsonObject.optBoolean("skip_thank_you_screen")
                            val webTrafficHeader = WebTrafficHeader.parse(jsonObject.optJSONObject("web_traffic_header"))
                            val footer = Footer.parse(jsonObject.optJSONObject("footer"))
                            // Runs after both are parsed, so the footer can copy the header's
                            // text; this needs Footer.text to be mutable.
                            if (footer.useHeaderText) {
                                footer.text = webTrafficHeader.text
                            }

                           AdWrapper(adData, skipProscenium, skipThankYouScreen, webTrafficHeader, footer)
                        }
                        else -> {
                            adData
                        }
                    }
                )
            } catch (runtimeException: RuntimeException) {
                // Both handlers log the exception, report a JSON parsing failure and return a
                // Failure with the exception as its cause. A null exception message falls back to
                // toString().
                DraraTixLog.e("Exception was thrown parsing Ad: ", runtimeException)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                    runtimeException.message ?: runtimeException.toString(),
                    2
                )
                return Result.Failure("Runtime exception thrown while parsing ad", cause = runtimeException)
            } catch (jsonException: JSONException) {
                DraraTixLog.e("Exception was thrown parsing Ad: ", jsonException)
                clientErrorController.sendClientError(
                    ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                    jsonException.message ?: jsonException.toString(),
                    2
                )
                return Result.Failure("JSON Exception thrown while parsing ad", cause = jsonException)
            }
        }
    }
}
