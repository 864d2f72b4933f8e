package app.util

import android.graphics.Bitmap

interface PictureSaver {
    /**
     * @return where the picture was stored, or null if it could not be stored
     */
    fun savePicture(fileName: String, bitmap: Bitmap): String?
}
