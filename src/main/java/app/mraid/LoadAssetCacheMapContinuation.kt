/*
 * Parses the asset cache journal into a mutable map. If the disk LRU cache reports a size above
 * zero but the map is empty, it logs an error and clears the disk cache. A null diskLruCache
 * counts as size 0, so nothing is cleared.
 */
package app.mraid

import com.draratix.android.sdk.api.data.AssetCacheEntity

public suspend fun AdCacheStore.loadAssetCacheMap(): MutableMap<String, AssetCacheEntity> {
        com.draratix.android.sdk.utility.DraraTixLog.d("loadAssetCacheMap")
        val mAssetCacheMap = parseAssetCacheJson(assetCacheSerializer.loadCacheJournal(context)).toMutableMap()
        // Files on disk but no cache state means the stored state is unusable
        if ((diskCache.diskLruCache?.size() ?: 0L) > 0L && mAssetCacheMap.isEmpty()) {
            com.draratix.android.sdk.utility.DraraTixLog.e("Error loading asset cache state from disk. Clearing cache.")
            diskCache.clearAllCache()
            mAssetCacheMap.clear()
        }
        return mAssetCacheMap
    }
