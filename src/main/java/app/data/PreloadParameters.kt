/*
 * Builds request parameters from cached ads, under the key "preloaded_ads", either for every
 * cached ad or for a single ad id. Both paths read the cache through the cache controller of
 * CachePreloadParameters. An empty array leaves the key out, so the result is then an empty JSON
 * object.
 */
package app.data

import com.draratix.android.sdk.model.ParameterCollectorIf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Only CachePreloadParameters may implement this, or the casts below throw.
 */
interface PreloadParameters : ParameterCollectorIf {
    override suspend fun getParameters() = JSONObject().apply {
        getAllPreloadParameters().let { params ->
            if (params.length() != 0) {
                put("preloaded_ads", params)
            }
        }
    }

    suspend fun getParametersForAdId(adId: String) = JSONObject().apply {
        getPreloadParametersForAdId(adId).let { params ->
            if (params.length() != 0) {
                put("preloaded_ads", params)
            }
        }
    }

    private suspend fun getPreloadParametersForAdId(adId: String): JSONArray {
        val preloadAdArray = JSONArray()
        // The cached ads are read from the concrete cache controller
        (this as CachePreloadParameters).cacheController.getCachedAds()[adId]
            ?.getParameters()?.let {
                preloadAdArray.put(it)
            }

        return preloadAdArray
    }

    private suspend fun getAllPreloadParameters(): JSONArray {
        val preloadAdArray = JSONArray()
        // Array order follows the iteration order of the map that getCachedAds returns.
        for (entry in (this as CachePreloadParameters).cacheController.getCachedAds()) {
            preloadAdArray.put(entry.value.getParameters())
        }

        return preloadAdArray
    }
}
