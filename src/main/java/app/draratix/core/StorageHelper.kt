/*
 * Stores a core JavaScript file in a fixed folder under the app's internal storage, and falls back
 * to the bundled asset when that file can't be used. getCoreJSFilePath builds the path once,
 * creating the folder if needed, and caches it for the write, delete, exist and read helpers.
 * getCoreJSFromFile prefers the stored copy over the asset. deleteSharedJSIfSdkVersionUpdated
 * compares a number kept in private shared preferences and removes the stored file when that
 * number differs.
 */
package app.draratix.core

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageHelper(private val applicationContext: Context) : StorageHelperIf {

    /**
     * Stays null until the first getCoreJSFilePath call, which fills it; later calls return it
     * without touching the disk.
     */
    private var coreJSFilePath: String? = null

    override suspend fun isFileExist(path: String): Boolean = File(path).exists()

    override suspend fun writeToFile(path: String, content: String): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            // bufferedWriter replaces any existing content rather than appending, and use closes
            // the writer even if write throws.
            File(path).bufferedWriter().use {
                it.write(content)
            }
            true
        } catch (ex: IOException) {
            DraraTixLog.e("Failed writing to file.")
            false
        }
    }

    override suspend fun writeToCoreJSFile(content: String) = withContext(Dispatchers.IO) {
        DraraTixLog.d("writetoCoreJSFile")
        writeToFile(getCoreJSFilePath(), content)
    }

    override suspend fun deleteCoreJSFile() : Boolean = withContext(Dispatchers.IO){
        return@withContext File(getCoreJSFilePath()).let {
            try{
                // File.delete returns false both when the file is absent and when deletion fails,
                // so callers can't tell those cases apart.
                it.delete()
            } catch (e : SecurityException){
                DraraTixLog.e("Failed to delete core JS file", e)
                false
            }
        }
    }

    override suspend fun readFile(path: String): String? =
        try {
            File(path).inputStream().bufferedReader().use {
                it.readText()
            }
        } catch (ex: FileNotFoundException) {
            // A missing file yields null, which getCoreJSFromFile treats as a cue to use the
            // bundled asset.
            DraraTixLog.e("Error reading file for path $path", ex)
            null
        }

    /**
     * Checks if the SDK build version stored in shared preferences is the same as the current SDK build version.
     * If not then delete the local core JS file.
     */
    override suspend fun deleteSharedJSIfSdkVersionUpdated() {
        withContext(Dispatchers.IO) {
            val prefs = applicationContext.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
            val buildVersion = prefs.getInt("sdk_build_version", 0)

            // getInt falls back to 0 when the key is absent, so a first run with nothing stored
            // also deletes the file. The new number is saved whether or not the delete succeeded.
            if (buildVersion != 235) {
                deleteCoreJSFile()
                prefs.edit().putInt("sdk_build_version", 235).apply()
            }
        }
    }

    override suspend fun getCoreJSFilePath(): String {
        return withContext(Dispatchers.IO) {
            if(coreJSFilePath != null){
                coreJSFilePath!!
            } else {
                val jsFileDir = applicationContext.filesDir.absolutePath + File.separator + "draraTix_js"
                val dir = File(jsFileDir)
                if (!dir.exists()) {
                    // Creating the folder here lets later writes to the returned path succeed
                    // without the caller creating parent directories.
                    dir.mkdirs()
                }
                val coreJSFilePathLocal = "$jsFileDir${File.separator}draraTix_sdk_core.js"
                coreJSFilePath = coreJSFilePathLocal
                coreJSFilePathLocal
            }
        }
    }

    override suspend fun getCoreJSFromFile(): String = withContext(Dispatchers.IO) {
        val jsFileName = "sdk_core.min.js"
        return@withContext when {
            isCoreJSFileExist().not() -> {
                applicationContext.assets.open(jsFileName).bufferedReader().use{
                    it.readText()
                }
            }
            else -> {
                // This covers a file that exists but is gone or unreadable when read, since
                // readCoreJSFile returns null in that case.
                readCoreJSFile() ?: applicationContext.assets.open(jsFileName).bufferedReader().use{
                    it.readText()
                }
            }
        }
    }

    override suspend fun isCoreJSFileExist(): Boolean = isFileExist(getCoreJSFilePath())

    override suspend fun readCoreJSFile(): String? = withContext(Dispatchers.IO) {
        readFile(getCoreJSFilePath())
    }
}
