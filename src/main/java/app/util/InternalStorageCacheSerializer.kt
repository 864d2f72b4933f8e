/*
 * Saves one named journal string as a private file in the app's internal files directory and reads
 * it back as a JSONObject. Each operation runs on the IO dispatcher, so callers can use it from
 * the main thread. Loading gives an empty JSONObject both when the file is missing and when
 * reading fails, but reports an error only for a failure.
 */
package app.util

import android.content.Context

import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog

import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class InternalStorageCacheSerializer(
    private val _journalName: String,
    private val clientErrorController: ClientErrorControllerIf
) : CacheSerializer {

    override suspend fun writeCacheJournalToStorage(
        context: Context,
        string: String,
    ): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            // MODE_PRIVATE truncates an existing file, so each write replaces the whole journal
            // instead of appending; the UTF-8 bytes match the UTF-8 reader used in
            // loadCacheJournal.
            context.openFileOutput(_journalName, Context.MODE_PRIVATE).use {
                it.write(string.toByteArray())
            }
            true
        } catch (e: java.lang.Exception) {
            DraraTixLog.d("Exception writing cache journal to disk")
            false
        }
    }

    override suspend fun deleteCacheJournal(
        context: Context
    ): Boolean = withContext(Dispatchers.IO) {
        // Returns false when the file was already absent as well as when deletion fails.
        File(context.filesDir, _journalName).delete()
    }

    override suspend fun loadCacheJournal(
        context: Context
    ): JSONObject = withContext(Dispatchers.IO) {
        try {
            val journalFile = File(context.filesDir, _journalName)
            // A missing journal counts as an empty one and is not reported as an error.
            if (!journalFile.exists()) return@withContext JSONObject()

            val stringBuilder = FileInputStream(journalFile).bufferedReader().use {
                it.readText()
            }
            // Malformed or non-object text throws JSONException into the catch below; for example,
            // an empty file "" fails to parse and is reported.
            return@withContext JSONObject(stringBuilder)
        } catch (e: Exception) {
            val errorMessage = "Error loading $_journalName from disk."
            DraraTixLog.e(errorMessage)
            clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeFailureToLoad, errorMessage, 2)
            return@withContext JSONObject()
        }
    }
}
