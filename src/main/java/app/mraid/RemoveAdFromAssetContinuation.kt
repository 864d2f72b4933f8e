/*
 * Unlinks an ad from its asset, and removes an asset left with no ads.
 */
package app.mraid

public suspend fun AdCacheStore.removeAdFromAsset(adId: String) {
        findAssetEntity(adId)?.let { assetEntity ->
            assetEntity.getAdsToPreloadIdSet().remove(adId)
            if (assetEntity.getAdsToPreloadIdSet().isEmpty()) {
                removeAssetEntity(assetEntity)
            }
        }
    }
