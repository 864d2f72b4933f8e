/*
 * Downloads an image from a URL, decodes it into a bitmap and saves it through the PictureSaver
 * passed in, with savePicture calls delegated to that saver. storePicture runs on the IO
 * dispatcher. It returns Result.Success with the saved path, or Result.Failure with a message and
 * an AdRenderer error code for an invalid URI, a download error, a failed decode or a failed save.
 */
package app.util

import android.graphics.BitmapFactory
import android.webkit.URLUtil
import app.screen.JsCallDispatcher
import network.NetworkRequests
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkPictureStore(
    private val networkController: NetworkController,
    private val saveImage: PictureSaver
) : AdRenderer,
    PictureSaver by saveImage {

    override suspend fun storePicture(url: String): Result<String> = withContext(Dispatchers.IO) {
        // File URLs are rejected, as is anything the dispatcher's URI check rejects.
        if (!JsCallDispatcher.isValidUri(url) || URLUtil.isFileUrl(url)) {
            DraraTixLog.e("Picture URI is invalid")
            return@withContext Result.Failure(
                "Picture URI is invalid",
                AdRenderer.ErrorCode.INVALID_URI.value,
                null
            )
        }

        val response = try {
            // The lambda decodes the response body into a bitmap and closes the stream through
            // use.
            NetworkRequests.getRequest(networkController, url) {
                it.use {
                    BitmapFactory.decodeStream(it)
                }
            }
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error making request to image url: ${exception.message}")
            return@withContext Result.Failure("Picture failed to download",
                AdRenderer.ErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.value, null)
        }

        try {
            when (response) {
                is NetworkResponse.Success -> {
                    // This counts as a decode failure only when width and height are both zero or
                    // less.
                    if (response.value.width <= 0 && response.value.height <= 0) {
                        return@withContext Result.Failure(
                            "Picture failed to decode",
                            AdRenderer.ErrorCode.FAILED_TO_DECODE.value,
                            null
                        )
                    }
                    val headers = response.headers["Content-Disposition"]
                    // The first Content-Disposition value, if present, is given to guessFileName
                    // along with the URL to choose the stored file name.
                    val fileName = URLUtil.guessFileName(url, headers?.get(0), null)
                    val path = savePicture(fileName, response.value)
                    if (path != null) {
                        return@withContext Result.Success(path)
                    } else {
                        return@withContext Result.Failure(
                            "Picture failed to store to disk",
                            AdRenderer.ErrorCode.FAILED_TO_STORE_TO_DISK.value,
                            null
                        )
                    }
                }
            }
        } catch (exception: IllegalArgumentException) {
            DraraTixLog.e("Error making request to image url: ${exception.message}")
        }

        // Any response other than Success, or an IllegalArgumentException while handling it, ends
        // here as a download failure.
        return@withContext Result.Failure("Picture failed to download",
            AdRenderer.ErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.value, null)
    }

}
