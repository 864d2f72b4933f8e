package app.mraid

import android.content.Context
import android.webkit.JavascriptInterface
import api.data.Ad
import api.data.MraidAd
import app.draratix.core.JSEngine
import app.util.ImageCacheManager2
import app.util.Result
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * The cache calls the script makes, registered with the script as "HYPRCacheListener": offers
 * and their media go to the ad cache store, images to the image cache, MRAID offers to the MRAID
 * preload manager. The calls arrive on the script's thread and run on [scope].
 */
class CrossCallback(
    private val jsEngine: JSEngine,
    private val errorController: ClientErrorControllerIf,
    private val cacheController: PreloadHandler,
    private val mraidController: MraidPreloadManager,
    private val imageCacheManager: ImageCacheManager2,
    context: Context,
    private val scope: CoroutineScope,
) : SessionManager {
    private val adCacheStore get() = cacheController as AdCacheStore

    init {
        jsEngine.addJavascriptInterface(this, JS_NAME)
    }

    /**
     * Records that the offer uses the media at [assetUrl], when caching is [enabled].
     */
    @JavascriptInterface
    override fun cacheVastAssetForOffer(offerId: String, assetUrl: String, enabled: Boolean) {
        if (enabled) {
            scope.launch { adCacheStore.addAssetForAd(offerId, assetUrl) }
        }
    }

    @JavascriptInterface
    override fun commitVastOffer(offerId: String, data: String) {
        scope.launch { adCacheStore.commitAd(offerId, data) }
    }

    /**
     * Preloads the committed MRAID offer [offerId] in the view of the placement [placementId],
     * posting [params] to its player.
     */
    @JavascriptInterface
    override fun onMraidOfferToPreload(placementName: String, offerId: String, placementId: Long, params: String) {
        scope.launch {
            val data = adCacheStore.getCachedAds()[offerId]?.getData()
            val ad = data?.let { Ad.parse(it, false, errorController) }
            if (ad !is Result.Success || ad.value !is MraidAd) {
                DraraTixLog.e("No MRAID offer $offerId to preload for $placementName")
                return@launch
            }
            val mraidAd = ad.value as MraidAd
            val existing = mraidController.findByPlacementId(placementId)
            mraidController.preloadAd(mraidAd, placementName, placementId, existing)?.let {
                mraidController.displayAd(mraidAd, placementName, params, it)
            }
        }
    }

    @JavascriptInterface
    override fun preloadPortraitImage(url: String, width: Int, height: Int, enabled: Boolean) {
        if (enabled) {
            scope.launch { imageCacheManager.downloadAndCacheImage(url) }
        }
    }

    @JavascriptInterface
    override fun preloadUIImage(
        url: String, width: Int, height: Int, scale: Float, enabled: Boolean, x: Int, y: Int
    ) {
        if (enabled) {
            scope.launch { imageCacheManager.downloadAndCacheImage(url) }
        }
    }

    @JavascriptInterface
    override fun removeVastOffer(offerId: String) {
        scope.launch { adCacheStore.removeAd(offerId) }
    }

    /**
     * Blocks the script's thread until the cache is empty.
     */
    @JavascriptInterface
    override fun resetVastCache(): Boolean = runBlocking { adCacheStore.clearCache() }

    /**
     * Answers the script with the offer's committed data, or null when it is not cached.
     */
    @JavascriptInterface
    override fun retrieveVastOffer(offerId: String) {
        scope.launch {
            val data = adCacheStore.getCachedAds()[offerId]?.getData()
            jsEngine.evaluate(
                "HYPRPlacementController.onVastOfferRetrieved(${JSONObject.quote(offerId)}, " +
                    "${data?.let { JSONObject.quote(it) }});"
            )
        }
    }

    companion object {
        private const val JS_NAME = "HYPRCacheListener"
    }
}
