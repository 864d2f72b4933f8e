package app.util

import android.content.Context
import org.json.JSONObject

/**
 * Stores one cache journal, a JSON object, in the app's storage.
 */
interface CacheSerializer {
    suspend fun writeCacheJournalToStorage(context: Context, string: String): Boolean

    suspend fun deleteCacheJournal(context: Context): Boolean

    suspend fun loadCacheJournal(context: Context): JSONObject
}
