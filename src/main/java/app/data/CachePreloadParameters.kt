package app.data

import app.mraid.AdCacheStore

/**
 * cacheController must be an AdCacheController, or every PreloadParameters lookup throws
 * ClassCastException.
 */
class CachePreloadParameters(
    val cacheController: AdCacheStore
) : PreloadParameters
