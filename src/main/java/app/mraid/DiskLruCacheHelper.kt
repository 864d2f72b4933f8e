package app.mraid

import android.content.Context
import java.io.Closeable
import java.io.InputStream

/**
 * A disk cache of files keyed by name; a disabled (unopened or closed) cache stores and finds
 * nothing.
 */
interface DiskLruCacheHelper : Closeable {
    suspend fun getFilePathDiskCache(key: String, context: Context): String

    suspend fun putToDiskCache(key: String, content: InputStream): Boolean

    suspend fun containsKeyDiskCache(key: String): Boolean

    suspend fun clearAllCache(): Boolean

    suspend fun getLength(key: String): Long

    suspend fun initialize()

    suspend fun isInitialized(): Boolean

    suspend fun removeFromDiskCache(key: String): Boolean
}
