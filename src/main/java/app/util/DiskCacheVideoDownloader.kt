/*
 * Downloads a video into the disk cache under the MD5 of its URL and reports the result as a
 * DownloadResult with the video's size and whether it can play. A cached copy that can play is
 * returned at once. Otherwise the whole body is read into memory, checked against free internal
 * space and then written to the cache. A failed request or a failed cache write can be retried;
 * too little space cannot.
 */
package app.util

import android.content.Context
import app.mraid.DiskLruCacheHelper
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.ByteArrayInputStream
import network.NetworkRequests

/**
 * Downloads videos into [diskCache], each under the MD5 of its URL. A video already in the cache
 * and playable is not downloaded again.
 */
class DiskCacheVideoDownloader(
    private val context: Context,
    private val networkController: NetworkController,
    private val diskCache: DiskLruCacheHelper
) : VideoDownloader {

    override suspend fun downloadVideo(videoURL: String): VideoDownloader.DownloadResult {
        val key = DeviceUtils.convertToMD5(videoURL)
        // Both checks must pass: a cached file the device can't play is downloaded again.
        if (diskCache.containsKeyDiskCache(key) && isVideoPlayable(key)) {
            return VideoDownloader.DownloadResult.Success(true, diskCache.getLength(key))
        }
        val response = NetworkRequests.getRequest(networkController, videoURL) { it.readBytes() }
        if (response !is NetworkResponse.Success || !response.isResponseCodeSuccessful) {
            DraraTixLog.w("Video download failed for $videoURL")
            return VideoDownloader.DownloadResult.Failure(canRetry = true)
        }
        val bytes = response.value
        // Example: a 50 MB body with 40 MB free fails with canRetry false; a body exactly as large
        // as the free space fails too, because of the >=.
        if (bytes.size >= getAvailableInternalMemorySpace()) {
            return VideoDownloader.DownloadResult.Failure(canRetry = false)
        }
        if (!diskCache.putToDiskCache(key, ByteArrayInputStream(bytes))) {
            return VideoDownloader.DownloadResult.Failure(canRetry = true)
        }
        // Playability is checked again after the write, so a stored but unsupported file is still
        // a Success, with false.
        return VideoDownloader.DownloadResult.Success(isVideoPlayable(key), bytes.size.toLong())
    }

    override fun getAvailableInternalMemorySpace(): Long = DeviceUtils.getAvailableInternalMemorySpace()

    override fun isMediaSupported(mediaFilePath: String): Boolean = DeviceUtils.isMediaSupported(mediaFilePath)

    override suspend fun isVideoPlayable(key: String): Boolean =
        diskCache.containsKeyDiskCache(key) && isMediaSupported(diskCache.getFilePathDiskCache(key, context))
}
