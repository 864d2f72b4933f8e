/*
 * Saves a bitmap as a JPEG file in a Pictures folder under external storage, hands the absolute
 * path to DeviceUtils.galleryAddPic and returns the file path, or null when an IOException occurs.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FilePictureSaver(private val appContext: Context) : PictureSaver {

    override fun savePicture(fileName: String, bitmap: Bitmap): String? {
        val pictureDirectory = File(Environment.getExternalStorageDirectory(), "Pictures")
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdirs()
        }

        return try {
            val imageFile = File(pictureDirectory, fileName)
            val outputStream = FileOutputStream(imageFile)
            outputStream.use {
                // The format is always JPEG at quality 100, whatever extension the file name
                // carries; use closes the stream after the flush.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            DeviceUtils.galleryAddPic(appContext, imageFile.absolutePath)
            imageFile.path
        } catch (iOException: IOException) {
            DraraTixLog.e("Exception when trying to store a picture", iOException)
            null
        }
    }
}
