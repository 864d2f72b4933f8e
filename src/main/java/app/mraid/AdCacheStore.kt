package app.mraid

import android.content.Context
import app.util.CacheSerializer
import app.util.ClientErrorType
import app.util.DiskCacheVideoDownloader
import app.util.VideoDownloader
import app.util.DeviceUtils
import app.util.InternalStorageCacheSerializer
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException
import org.json.JSONObject

/** The name the video player's error listener reads the store by. */
typealias DefaultAdCacheStore = AdCacheStore

/**
 * The cache of offers and their media: the offers the script commits (the ad cache journal), the
 * media assets they use (the asset cache journal, keyed by URL) and the assets' files, kept in the
 * disk cache under the MD5 of their URL. The disk cache and the journals are read once, as the
 * store starts on [scope] or at the first call before that; the entry points take turns on one
 * lock. The media files are downloaded by [videoDownloader] (over [networkController]) outside
 * the lock; [threadAssert] is taken as the session module hands it on.
 */
class AdCacheStore(
    private val controller: ClientErrorControllerIf,
    val context: Context,
    networkController: NetworkController,
    scope: CoroutineScope,
    threadAssert: ThreadAssert,
) : PreloadHandler {
    internal val diskCache = DiskLruCacheHelperImpl(context)
    private val videoDownloader: VideoDownloader = DiskCacheVideoDownloader(context, networkController, diskCache)
    val adCacheSerializer: CacheSerializer = InternalStorageCacheSerializer(AD_CACHE_JOURNAL, controller)
    val assetCacheSerializer: CacheSerializer = InternalStorageCacheSerializer(ASSET_CACHE_JOURNAL, controller)

    private val mutex = Mutex()
    private var loaded = false
    private var offerCacheMap: MutableMap<String, AdCacheEntity> = ConcurrentHashMap()
    private var assetCacheMap: MutableMap<String, AssetCacheEntity> = ConcurrentHashMap()

    init {
        scope.launch { withCache { } }
    }

    private suspend fun <T> withCache(block: suspend () -> T): T = mutex.withLock {
        if (!loaded) {
            diskCache.initialize()
            offerCacheMap = ConcurrentHashMap(loadAdCacheMap())
            assetCacheMap = ConcurrentHashMap(loadAssetCacheMap())
            loaded = true
        }
        block()
    }

    /**
     * The committed offers by id; empty until the journals are read.
     */
    fun getOfferCacheMap(): Map<String, AdCacheEntity> = offerCacheMap.toMap()

    suspend fun getCachedAds(): Map<String, AdCacheEntity> = withCache { offerCacheMap.toMap() }

    suspend fun getAssetCache(url: String): AssetCacheEntity? = withCache { assetCacheMap[url] }

    suspend fun commitAd(adId: String, data: String) = withCache {
        offerCacheMap[adId] = AdCacheEntity(adId, data)
        writeAdJournal()
    }

    /**
     * Records that the offer [adId] uses the media at [url], and caches the media unless its file
     * is cached already (a failed download is tried again while processVideoDownloadResult says).
     */
    suspend fun addAssetForAd(adId: String, url: String) {
        val entity = withCache {
            val entity = assetCacheMap[url] ?: AssetCacheEntity(url)
            entity.getAdsToPreloadIdSet().add(adId)
            updateAssetCache(url, entity)
            entity
        }
        if (entity.isCacheComplete()) return
        do {
            val result = videoDownloader.downloadVideo(url)
        } while (withCache { processVideoDownloadResult(result, entity) })
    }

    /**
     * Drops the offer and, once no other offer uses it, its media.
     */
    suspend fun removeAd(adId: String) = withCache {
        offerCacheMap.remove(adId)
        writeAdJournal()
        removeAdFromAsset(adId)
    }

    /**
     * The cached file of [url] failed to play: see [retryVideoDownload].
     */
    suspend fun prepareVideo(url: String) = withCache { retryVideoDownload(url) }

    /**
     * @return where to play the video at [url] from: its cached file, or the URL itself
     */
    suspend fun playVideo(url: String): String = withCache { retrieveAssetFilePath(url, context) } ?: url

    /**
     * Empties the disk cache and both journals.
     */
    suspend fun clearCache(): Boolean = withCache {
        offerCacheMap.clear()
        assetCacheMap.clear()
        adCacheSerializer.deleteCacheJournal(context)
        assetCacheSerializer.deleteCacheJournal(context)
        diskCache.clearAllCache()
    }

    fun parseAdCacheJson(json: JSONObject): Map<String, AdCacheEntity> =
        parseJournal(json, "ad cache") { AdCacheEntity.fromJson(it) }

    fun parseAssetCacheJson(json: JSONObject): Map<String, AssetCacheEntity> =
        parseJournal(json, "asset cache") { AssetCacheEntity.fromJson(it) }

    /**
     * An entry that does not parse makes the whole journal unusable, which reads as empty.
     */
    private fun <T> parseJournal(json: JSONObject, name: String, parse: (JSONObject) -> T): Map<String, T> =
        try {
            json.keys().asSequence().associateWith { parse(json.getJSONObject(it)) }
        } catch (e: JSONException) {
            val message = "Error parsing the $name journal: ${e.message}"
            DraraTixLog.e(message)
            controller.sendClientError(ClientErrorType.HYPRErrorTypeJSONParsingFailure, message, 2)
            emptyMap()
        }

    // The members below serve the cache's continuations, which run under the lock.

    suspend fun updateAssetCache(url: String, entity: AssetCacheEntity) {
        assetCacheMap[url] = entity
        writeAssetJournal()
    }

    fun findAssetEntity(adId: String): AssetCacheEntity? =
        assetCacheMap.values.firstOrNull { adId in it.getAdsToPreloadIdSet() }

    suspend fun removeAssetEntity(entity: AssetCacheEntity) {
        assetCacheMap.remove(entity.getAssetUrl())
        diskCache.removeFromDiskCache(DeviceUtils.convertToMD5(entity.getAssetUrl()))
        writeAssetJournal()
    }

    /**
     * The download of [url] is to be tried again: its file, partial or unplayable, leaves the disk
     * cache and the asset counts as not cached.
     */
    suspend fun retryVideoDownload(url: String) {
        diskCache.removeFromDiskCache(DeviceUtils.convertToMD5(url))
        assetCacheMap[url]?.let {
            it.setCacheComplete(false)
            updateAssetCache(url, it)
        }
    }

    /**
     * Drops from the disk cache the files of the assets that are not cached completely.
     */
    suspend fun discardCachedAsset() {
        assetCacheMap.values.filter { !it.isCacheComplete() }.forEach {
            diskCache.removeFromDiskCache(DeviceUtils.convertToMD5(it.getAssetUrl()))
        }
    }

    private suspend fun writeAdJournal() = adCacheSerializer.writeCacheJournalToStorage(
        context, JSONObject().apply { offerCacheMap.forEach { (id, ad) -> put(id, ad.getParameters()) } }.toString()
    )

    private suspend fun writeAssetJournal() = assetCacheSerializer.writeCacheJournalToStorage(
        context, JSONObject().apply { assetCacheMap.forEach { (url, asset) -> put(url, asset.toJson()) } }.toString()
    )

    override fun close() {
        diskCache.close()
    }

    companion object {
        private const val AD_CACHE_JOURNAL = "draratix_ad_cache.json"
        private const val ASSET_CACHE_JOURNAL = "draratix_asset_cache.json"
    }
}
