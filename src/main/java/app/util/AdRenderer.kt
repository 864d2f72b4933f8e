package app.util

/**
 * Stores the picture an ad asks for (MRAID storePicture) on the device.
 */
interface AdRenderer {
    /**
     * @return the stored picture's path, or a Failure whose code is an [ErrorCode] value
     */
    suspend fun storePicture(url: String): Result<String>

    enum class ErrorCode(val value: Int) {
        INVALID_URI(1),
        FAILED_TO_STORE_TO_DOWNLOAD(2),
        FAILED_TO_DECODE(3),
        FAILED_TO_STORE_TO_DISK(4)
    }
}
