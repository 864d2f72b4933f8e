/*
 * Looks up an asset's disk cache file path by the MD5 key of its URL. It returns null when the key
 * is absent or the lookup throws.
 */
package app.mraid

import android.content.Context
import kotlinx.coroutines.CancellationException

public suspend fun AdCacheStore.retrieveAssetFilePath(assetUrl: String, context: Context): String? {
        var assetFilePath: String? = null
        val key = app.util.DeviceUtils.convertToMD5(assetUrl)
        try {
            if (diskCache.containsKeyDiskCache(key)) {
                assetFilePath = diskCache.getFilePathDiskCache(key, context)
            }
        } catch (e: CancellationException) {
            // Rethrown so the catch below does not swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            // Any lookup failure leaves the path null
        }
        return assetFilePath
    }
