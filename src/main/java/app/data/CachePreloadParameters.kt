package app.data

import app.mraid.AdCacheStore

/**
 * Reads the preloaded ads' parameters from the ad cache.
 */
class CachePreloadParameters(
    val cacheController: AdCacheStore
) : PreloadParameters
