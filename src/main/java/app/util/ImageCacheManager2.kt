package app.util

import android.graphics.Bitmap

/**
 * An image cache API.
 */
interface ImageCacheManager2 {

    /**
     * Checks if an image has been cached and downloads it to disk cache if it is not.
     * @param url The url of the image to download.
     */
    suspend fun downloadAndCacheImage(url: String)

    /**
     * Checks if there is a mapping of the image for the provided url, whether that be in the cache or on disk.
     * @param url The index by which to retrieve the image.
     * @return `true` if the url has a mapping to an image, `false` otherwise.
     */
    suspend fun isMapped(url: String): Boolean

    /**
     * Gets a bitmap from the cache or downloads it and caches it if it doesn't exist.
     * @param url The index by which to retrieve the image.
     * @return The [Result] of the operation, indicating success or failure.
     */
    suspend fun retrieveBitmap(url: String): Result<Bitmap>
}
