/*
 * Saves a bitmap through the Android media store. It picks PNG or JPEG from the file name, inserts
 * a pending image entry under Pictures/, writes the compressed bytes to the returned URI, then
 * clears the pending flag. The result is the path part of the content URI, or null when the insert
 * yields no URI.
 */
package app.util

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import java.io.File

@TargetApi(Build.VERSION_CODES.Q)
class MediaStorePictureSaver(private val appContext: Context) : PictureSaver {

    override fun savePicture(fileName: String, bitmap: Bitmap): String? {
        // Pick file output format
        val format: Bitmap.CompressFormat
        val mimeType: String
        val fileExtension = File(fileName).extension
        // The extension match ignores case, so photo.PNG gives PNG, while photo.jpg, photo.webp or
        // a name without an extension all give JPEG.
        if (fileExtension.equals("png", true)) {
            format = Bitmap.CompressFormat.PNG
            mimeType = "image/png"
        } else {
            format = Bitmap.CompressFormat.JPEG
            mimeType = "image/jpeg"
        }

        // Prepare metadata
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
            // Pending 1 hides the entry from other apps until it is reset to 0 after the bytes are
            // written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // Store file to media store
        val imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val imageUri = appContext.contentResolver.insert(imageCollection, contentValues)

        if (imageUri != null) {
            // Write picture bytes to media store file
            appContext.contentResolver.openOutputStream(imageUri).use {
                bitmap.compress(format, 100, it!!)
            }

            // Finalize stored media
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            appContext.contentResolver.update(imageUri, contentValues, null, null)

            return imageUri.path
        }
        return null
    }
}
