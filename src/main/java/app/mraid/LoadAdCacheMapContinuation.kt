package app.mraid

import com.draratix.android.sdk.api.data.AdCacheEntity

public suspend fun AdCacheStore.loadAdCacheMap(): MutableMap<String, AdCacheEntity> {
        // The journal is copied into a mutable map so callers can add and remove entries.
        val mAdCacheMap = parseAdCacheJson(adCacheSerializer.loadCacheJournal(context)).toMutableMap()
        // Files on disk but no cache state means the stored state is unusable
        if ((diskCache.diskLruCache?.size() ?: 0L) > 0L && mAdCacheMap.isEmpty()) {
            com.draratix.android.sdk.utility.DraraTixLog.e("Error loading ad cache state from disk. Clearing cache.")
            // Clearing the files keeps disk and state consistent; a null diskLruCache counts as
            // empty.
            diskCache.clearAllCache()
            mAdCacheMap.clear()
        }
        return mAdCacheMap
    }
