/*
 * Each call takes a snapshot of the preload manager's current web views, with one JSON entry per
 * view holding its placement, ad and whether its page signalled ready.
 */
package app.data

import app.mraid.MraidPreloadManager
import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONArray
import org.json.JSONObject

/**
 * The MRAID ads preloaded now, for the JavaScript core's requests; none leaves out the key.
 */
class PreloadedMraidData(private val mraidPreloadManager: MraidPreloadManager) : ParameterCollectorIf {
    override suspend fun getParameters(): JSONObject = JSONObject().apply {
        val preloaded = JSONArray()
        mraidPreloadManager.mraidWebViews.forEach {
            preloaded.put(
                JSONObject()
                    .put("placement_name", it.placementName)
                    .put("placement_id", it.placementId)
                    .put("ad_id", it.adId)
                    .put("page_ready", it.pageReadyCalled)
            )
        }
        // With no preloaded views the object stays empty, so callers see no key at all rather than
        // an empty array.
        if (preloaded.length() != 0) put("preloaded_mraid_ads", preloaded)
    }
}
