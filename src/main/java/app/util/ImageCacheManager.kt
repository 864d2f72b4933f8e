/*
 * Keeps downloaded bitmaps in a memory map of soft references and as PNG files in the app cache
 * directory, each file named by the URL's hash code. retrieveBitmap and downloadAndCacheImage
 * first ask isMapped, then either read memory with a file fallback or download through fetchBitmap
 * and store through putBitmapToCaches. The shared inProgressDownloads set lets
 * downloadAndCacheImage skip a URL that is already being fetched. Every public call runs on
 * Dispatchers.IO.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import network.NetworkRequests
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An [ImageCacheManager2] implementation.
 */
class ImageCacheManager (
    private val context: Context,
    private val networkController: NetworkController,
    private val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap(),
    private val maxRetries: Int = 3
) : ImageCacheManager2 {
    /**
     * Synchronized because coroutines on the IO pool add and remove entries concurrently;
     * downloadAndCacheBitmap removes each entry in its finally block.
     */
    private val inProgressDownloads: MutableSet<String> = Collections.synchronizedSet(HashSet())

    private suspend fun putBitmapToCaches(
        bitmap: Bitmap,
        urlString: String,
    ): Unit = withContext(Dispatchers.IO) {
        // The memory entry is written before the disk write, so the bitmap stays cached in memory
        // even when writing the file fails.
        memoryCache[urlString] = SoftReference(bitmap)
        try {
            // Must match the name built in openImageFileByUrl; two URLs with equal hash codes
            // share one file.
            val imageFile = File(this@ImageCacheManager.context.cacheDir, urlString.hashCode().toString())
            val fileOutputStream = FileOutputStream(imageFile)
            BufferedOutputStream(fileOutputStream, 65535).use { bufferedOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bufferedOutputStream)
                bufferedOutputStream.flush()
            }
        } catch (e: IOException) {
            DraraTixLog.e("Exception storing the image $urlString to disk", e)
        }
    }

    private suspend fun downloadAndCacheBitmap(imageUrl: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        inProgressDownloads.add(imageUrl)

        val bitmap = try {
            // The finally block clears the mark even when fetching or caching throws, so later
            // calls for this URL are not skipped forever.
            fetchBitmap(imageUrl)?.also { putBitmapToCaches(it, imageUrl) }
        } finally {
            inProgressDownloads.remove(imageUrl)
        }
        bitmap?.let { Result.Success(it) } ?: Result.Failure("Failed to download and cache image")
    }

    override suspend fun downloadAndCacheImage(url: String): Unit = withContext(Dispatchers.IO) {
        if (isMapped(url)) {
            DraraTixLog.d("Image $url already cached")
        } else if (!inProgressDownloads.add(url)) {
            DraraTixLog.d("Image $url download already in progress")
        } else {
            downloadAndCacheBitmap(url)
        }
    }

    private suspend fun fetchBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) {
        DraraTixLog.d("---fetchBitmap($url)")
        // maxRetries is the total number of attempts: with 3, the loop runs at most three times,
        // and with 0 or 1 it runs once.
        var retryCount = maxRetries
        var bitmap: Bitmap? = null

        do {
            val result = NetworkRequests.getRequest(
                networkController = networkController,
                url = url,
                bodyStream = { networkInputStream ->
                    networkInputStream.use {
                        // decodeStream returns null for a body it cannot decode, so even a
                        // successful response can lead to another attempt.
                        BitmapFactory.decodeStream(it)
                    }
                }
            )

            if (result is NetworkResponse.Success && result.isResponseCodeSuccessful) {
                bitmap = result.value
            } else {
                DraraTixLog.e("error fetching bitmap $url")
            }
        } while (bitmap == null && --retryCount > 0)

        bitmap
    }

    /**
     * Gets a bitmap from the cache, checking memory cache first, then file cache.
     * @param url The key of the bitmap in the cache.
     * @return The bitmap, or `null` if not found in cache.
     */
    private suspend fun getBitmapFromCache(url: String): Bitmap? = withContext(Dispatchers.IO) {
        memoryCache[url]?.get() ?: getBitmapFromFileCache(url)
    }

    /**
     * Gets a bitmap from the file cache.
     * @param url The key of the bitmap in the file cache.
     * @return The image as a bitmap, or `null` if the file isn't there.
     */
    private suspend fun getBitmapFromFileCache(url: String): Bitmap? = withContext(Dispatchers.IO) {
        val imagePath = openImageFileByUrl(url).absolutePath
        // decodeFile returns null when the file is missing or unreadable as an image.
        BitmapFactory.decodeFile(imagePath)
    }

    override suspend fun isMapped(url: String): Boolean = withContext(Dispatchers.IO) {
        // A key whose soft reference was cleared counts as mapped only if the file exists.
        // getBitmapFromCache then falls back to the file.
        memoryCache[url]?.get() != null ||
            openImageFileByUrl(url).exists()
    }

    private suspend fun openImageFileByUrl(
        url: String,
    ): File = withContext(Dispatchers.IO) {
        // Only builds the path; no file is created here.
        val imageFile = File(context.cacheDir, url.hashCode().toString())

        imageFile
    }

    override suspend fun retrieveBitmap(url: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        DraraTixLog.d("fetching [$url]")
        if (!isMapped(url)) {
            // This path does not consult inProgressDownloads, so it can download a URL that
            // another call is already fetching.
            downloadAndCacheBitmap(url)
        } else {
            getBitmapFromCache(url)?.let { Result.Success(it) } ?: Result.Failure("Failed to retrieve image from cache")
        }
    }
}
