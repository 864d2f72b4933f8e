/*
 * Wraps a DiskLruCache kept in a "draratix_cache" folder under the app's files directory, with
 * string keys that each hold one value. Puts, lookups, length, removal and clearing are suspend
 * calls that take one Mutex and run on Dispatchers.IO, so these calls from different coroutines
 * run one at a time. initialize must open the cache first. Until then each operation returns false
 * or 0 without touching disk, except clearing, which tries to open it. Data comes in as an
 * InputStream copied to value index 0, and readers find it through the file path built from the
 * cache directory and key.
 */
package app.mraid

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.util.Util
import com.draratix.android.sdk.utility.DraraTixLog
import com.jakewharton.disklrucache.DiskLruCache
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DiskLruCacheHelperImpl(
    val context: Context
) : DiskLruCacheHelper {

    /**
     * Mutex is not reentrant, so initialize and isInitialized do not take it; this lets the locked
     * operations call them without deadlocking.
     */
    private val mutex = Mutex()

    /**
     * Null until initialize opens the cache and again after a failed open; a non-null but closed
     * cache also counts as not initialized.
     */
    var diskLruCache: DiskLruCache? = null

    @VisibleForTesting
    fun getDiskCacheDirectory(context: Context): File {
        // Must stay equal to cacheDirectory in the companion, or the paths handed out would not
        // point at the files the cache writes.
        return File("${context.filesDir.path}${File.separator}draratix_cache")
    }

    /**
     * For key "abc" this gives "<filesDir>/draratix_cache/abc.0".
     */
    override suspend fun getFilePathDiskCache(key: String, context: Context): String =
        mutex.withLock {
            // The path is only formed, not checked, so it is returned even when no entry exists
            // for the key.
            return withContext(Dispatchers.IO) {
                "${getDiskCacheDirectory(context)}${File.separator}$key" +
                        ".$DISK_CACHE_INDEX"
            }
        }

    override suspend fun putToDiskCache(key: String, content: InputStream): Boolean =
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // The caller's stream is closed on this path too, so it is consumed whether or
                    // not anything is stored.
                    content.close()
                    return@withContext false
                }

                return@withContext content.use {
                    var editor: DiskLruCache.Editor? = null
                    var written = false
                    try {
                        try {
                            // edit returns null while another edit of the same key is open; the
                            // put then returns false, and finally has nothing to commit or abort.
                            val diskCacheKey = diskLruCache?.edit(key) ?: return@use false
                            editor = diskCacheKey
                            BufferedOutputStream(
                                editor.newOutputStream(
                                    DISK_CACHE_INDEX
                                )
                            ).use { outputStream ->
                                val buffer = ByteArray(BUFFER_SIZE)
                                var bytes: Int
                                // Copies in 8192-byte chunks until read returns -1, and stops
                                // early once the coroutine is cancelled.
                                while (it.read(buffer).also { bytesRead -> bytes = bytesRead } >= 0 && isActive) {
                                    outputStream.write(buffer, 0, bytes)
                                }
                                // The put reports success only if the copy was not cancelled; a
                                // partial copy is aborted in finally.
                                written = isActive
                                written
                            }
                        } catch (e: Exception) {
                            DraraTixLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
                            false
                        } finally {
                            // Commit only a full copy and abort otherwise; a commit with write errors
                            // removes the entry, so an entry that can't be read back is an editor error.
                            if (written) editor?.commit() else editor?.abort()
                            // A snapshot exists only for a readable entry; it is closed at once
                            // because only its presence matters.
                            if (written && editor != null && diskLruCache?.get(key)?.also { it.close() } == null) {
                                DraraTixLog.e("There was an error during writing to the disk. key: $key")
                                return@use false
                            }
                        }
                    } catch (e: Exception) {
                        // Catches failures thrown from the finally block (commit, abort or the
                        // read-back) and tries one more abort, ignoring any error from it.
                        DraraTixLog.e("Unable to put to DiskLruCache with exception: ${e.message}")
                        try {
                            editor?.abort()
                        } catch (e: IOException) {
                            // intentionally left blank
                        }
                        return@use false
                    }
                }
            }
        }

    override suspend fun containsKeyDiskCache(key: String): Boolean =
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    return@withContext false
                }
                return@withContext try {
                    // close() yields Unit only when get found a snapshot, so a missing entry gives
                    // null and thus false.
                    diskLruCache?.get(key)?.close() != null
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get from DiskLruCache: ${e.message}")
                    false
                }
            }
        }

    override suspend fun clearAllCache(): Boolean =
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                // If the cache is not open, it tries to open it and reports false even when the
                // open succeeds.
                if (!isInitialized()) {
                    // internal cache disabled
                    initialize()
                    return@withContext false
                }
                return@withContext try {
                    // The cache is deleted, then any files left in its directory are removed and a
                    // new empty cache is opened, so later calls find it open.
                    diskLruCache?.delete()
                    diskLruCache?.apply {
                        close()
                        Util.deleteContents(directory)
                    }
                    diskLruCache?.close()
                    DraraTixLog.d("DiskLRUCache cleared")
                    initialize()
                    true
                } catch (e: IOException) {
                    DraraTixLog.e("Exception clearing DiskLruCache", e)
                    // Reopened even after a failure, so the cache may still be usable afterwards.
                    initialize()
                    false
                }
            }
        }

    override suspend fun getLength(key: String): Long =
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // internal cache disabled
                    return@withContext 0
                }
                var snapshot: DiskLruCache.Snapshot? = null
                try {
                    snapshot = diskLruCache?.get(key)
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get key, $key, from DiskLruCache", e)
                }
                // A missing key and a failed lookup both give 0, the same as an empty value, so
                // callers cannot tell these cases apart.
                return@withContext snapshot?.use {
                    it.getLength(DISK_CACHE_INDEX)
                } ?: 0
            }
        }

    override suspend fun initialize() {
        // Runs without the mutex so clearAllCache can call it while holding the lock; calls from
        // outside are not serialized with other operations.
        return withContext(Dispatchers.IO) {
            val cacheDir =
                cacheDirectory(context)
            diskLruCache = try {
                // Opens with one value per entry, which is why every stream uses DISK_CACHE_INDEX
                // 0. The size is not bounded: the library refuses 0, so its largest size stands for
                // no limit.
                DiskLruCache.open(cacheDir, 1, 1, Long.MAX_VALUE)
            } catch (e: IOException) {
                DraraTixLog.e("Unable to create DiskLruCache", e)
                null
            }
            if (diskLruCache != null) {
                DraraTixLog.d("DiskLRUCache created successfully")
            }
        }
    }

    override suspend fun isInitialized(): Boolean {
        return withContext(Dispatchers.IO) {
            // A null cache counts as closed, so this is true only for an open cache.
            !(diskLruCache?.isClosed ?: true)
        }
    }

    override suspend fun removeFromDiskCache(key: String): Boolean =
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                if (!isInitialized()) {
                    // internal cache disabled
                    return@withContext false
                }
                var removed = false
                try {
                    // remove returns false when the key has no entry; an IOException also leaves
                    // the result false.
                    removed = diskLruCache?.remove(key) ?: false
                } catch (e: IOException) {
                    DraraTixLog.e("Exception removing $key from disk cache", e)
                }
                return@withContext removed
            }
        }

    @Throws(IOException::class)
    override fun close() {
        diskLruCache?.close()
    }

    companion object {
        /**
         * The only value slot per entry, matching the value count of 1 passed to open.
         */
        private const val DISK_CACHE_INDEX = 0

        private const val BUFFER_SIZE = 8192

        private fun cacheDirectory(context: Context): File {
            return File("${context.filesDir.path}${File.separator}draratix_cache")
        }
    }
}
