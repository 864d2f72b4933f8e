package analytics

import org.json.JSONObject

/**
 * Answers the JavaScript core's requests for parameters; the answers go back by calling the
 * named JS callback.
 */
interface ParameterController {
    suspend fun getVastParams(preloadOfferID: String?): JSONObject
    suspend fun getMraidParams(): JSONObject
    fun getCacheParams(context: String, preloadOfferID: String?, callback: String)
    fun getCatalogFrameParams(placementName: String, callback: String)
    fun getErrorParams(errorAsString: String, callback: String)
    fun getIsLowPowerEnabled(): Boolean
    fun getTrackingParams(placement: String, trackingURL: String, callback: String)
}
