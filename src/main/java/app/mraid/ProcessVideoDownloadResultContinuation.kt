/*
 * Applies a video download result to an asset cache entity. It returns true only when a failed
 * download stays within the failure limit. A success or unplayable outcome updates and stores the
 * entry, while another result type or an IllegalStateException yields false.
 */
package app.mraid

import com.draratix.android.sdk.api.data.AssetCacheEntity

public suspend fun AdCacheStore.processVideoDownloadResult(downloadResult: app.util.VideoDownloader.DownloadResult, assetCacheEntity: AssetCacheEntity): Boolean {
        try {
            if (downloadResult is app.util.VideoDownloader.DownloadResult.Failure) {
                com.draratix.android.sdk.utility.DraraTixLog.w("Error caching video for url: " + assetCacheEntity.getAssetUrl())
                // The count rises before the limit check below, so a third failure (2 becomes 3)
                // returns false, while a first (0 becomes 1) returns true.
                assetCacheEntity.setAssetCachingFailures(assetCacheEntity.getAssetCachingFailures() + 1)
                if (downloadResult.canRetry) {
                    retryVideoDownload(assetCacheEntity.getAssetUrl())
                    discardCachedAsset()
                }
                // Give up once the asset has failed more than twice
                if (assetCacheEntity.getAssetCachingFailures() > 2) {
                    discardCachedAsset()
                    return false
                }
                return true
            } else if (downloadResult !is app.util.VideoDownloader.DownloadResult.Success) {
                return false
            } else {
                if (downloadResult.isCached) {
                    com.draratix.android.sdk.utility.DraraTixLog.d("Video successfully cached for url: " + assetCacheEntity.getAssetUrl())
                    assetCacheEntity.setLength(downloadResult.size)
                    assetCacheEntity.setLastCacheDate(app.util.DeviceUtils.getCurrentDateAsString())
                    // A success resets the count, so later failures start the limit again.
                    assetCacheEntity.setAssetCachingFailures(0)
                    assetCacheEntity.setCacheComplete(true)
                } else {
                    com.draratix.android.sdk.utility.DraraTixLog.d("Video is not playable for url: " + assetCacheEntity.getAssetUrl())
                    retryVideoDownload(assetCacheEntity.getAssetUrl())
                    // An unplayable file adds a failure but, unlike the Failure branch, never
                    // returns true.
                    assetCacheEntity.setAssetCachingFailures(assetCacheEntity.getAssetCachingFailures() + 1)
                }
                // Both success and unplayable outcomes store the entry under its URL and return
                // false.
                updateAssetCache(assetCacheEntity.getAssetUrl(), assetCacheEntity)
                return false
            }
        } catch (e: IllegalStateException) {
            com.draratix.android.sdk.utility.DraraTixLog.e("Exception while putting video to disk", e)
            return false
        }
    }
