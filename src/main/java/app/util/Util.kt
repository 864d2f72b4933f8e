/*
 * Empties a directory depth first, deleting each subfolder's contents before the subfolder.
 */
package app.util

import java.io.File
import java.io.IOException

object Util {
    /**
     * Deletes everything inside [dir], folders included, and leaves [dir] itself.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun deleteContents(dir: File) {
        // A null listing, from a missing or unreadable directory, throws.
        val files = dir.listFiles() ?: throw IOException("not a readable directory: $dir")
        for (file in files) {
            if (file.isDirectory) {
                deleteContents(file)
            }
            // The first failed delete throws and leaves later entries in place.
            if (!file.delete()) {
                throw IOException("failed to delete file: $file")
            }
        }
    }
}
