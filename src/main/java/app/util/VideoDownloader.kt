package app.util

/**
 * Interface for downloading video data from a network source.
 */
interface VideoDownloader {
    /**
     * Downloads data from [videoURL] and stores in cache.
     * @param videoURL the URL of the video to download
     * @return the result of the download
     */
    suspend fun downloadVideo(videoURL: String): DownloadResult

    /**
     * Returns the available internal memory space of the device
     * @return the number of available bytes
     */
    fun getAvailableInternalMemorySpace(): Long

    /**
     * Checks if the [mediaFilePath] is supported on the current device.
     * @param mediaFilePath the file path to the media that we want to check
     * @return True if the media is supported, false otherwise
     */
    fun isMediaSupported(mediaFilePath: String): Boolean

    /**
     * Checks the download status of the video identified by [key]
     * @param key the key of the already-cached video file
     * @return true if the video file has been downloaded successfully, false otherwise
     */
    suspend fun isVideoPlayable(key: String): Boolean

    /**
     * A representation of the result of the video downloading process.
     */
    sealed class DownloadResult {
        /**
         * Describes a successful video download.
         *
         * @property isCached Whether the video was already cached.
         * @property size Size of the downloaded video.
         */
        class Success(val isCached: Boolean, val size: Long) : DownloadResult()

        /**
         * Describes a failed video download.
         *
         * @property canRetry `true` if the download can be retried, `false` otherwise.
         */
        class Failure(val canRetry: Boolean = false) : DownloadResult()
    }
}
