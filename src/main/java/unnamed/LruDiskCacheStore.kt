/*
 * Serves three roles, chosen by constructor and sharing the same fields: delayed runnables keyed
 * by WorkToken, SQL rows for target documents, and a disk file cache. Each method casts the fields
 * to the types its own constructor stored, so it works only on an object built that way. The disk
 * cache opens lazily on first use, and writes to one key are serialised through pooled per-key
 * locks while reads take no lock.
 */
package unnamed

import android.util.Log
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Implementation for [FileCache] by wrapping a [LruJournalCache].
 */
class LruDiskCacheStore : FileCache {
    /**
     * A DelayScheduler, SqlPersistence or CacheKeyGenerator, depending on the constructor.
     */
    val handler: Any
    var directory: Any? = null
    /**
     * Delay in milliseconds, sequence number (-1 outside a transaction) or disk cache size in
     * bytes, depending on the constructor.
     */
    var maxSize: Long
    /**
     * Monitor for the runnable map, an LruDelegate, or the per-key WriteLocker.
     */
    val writeLocks: Any
    /**
     * Map of pending runnables, or the lazily opened LruJournalCache.
     */
    var cache: Any? = null

    constructor(runnableScheduler: DelayScheduler, launcher: TaskLauncher) {
        // 90 minutes is 5,400,000 ms, the delay scheduleDelayed uses.
        val maxSize = TimeUnit.MINUTES.toMillis(90)
        this.handler = runnableScheduler
        this.directory = launcher
        this.maxSize = maxSize
        this.writeLocks = Any()
        cache = LinkedHashMap<WorkToken, Runnable>()
    }

    constructor(persistence: SqlPersistence, lruParams: LruParams) {
        this.maxSize = -1

        this.handler = persistence
        this.writeLocks = LruDelegate(this, lruParams)
    }

    constructor(directory: File) {
        this.writeLocks = WriteLocker(12)
        this.directory = directory
        // 250 MiB, that is 262,144,000 bytes.
        this.maxSize = 250 * 1024 * 1024L
        this.handler = CacheKeyGenerator(2)
    }

    /** Returns the LRU disk cache, opening it on first use. */
    val diskCache: LruJournalCache
        /**
         * Synchronised so concurrent first calls open the journal only once; directory must be a
         * File, so only the File constructor supports this.
         */
        @Synchronized get() {
            if (cache == null) {
                cache = LruJournalCache.open((directory as File), maxSize)
            }
            return cache as LruJournalCache
        }

    /** Returns the current sequence number. */
    fun getSequenceNumber(): Long {
        Checks.hardAssert(
            maxSize != -1L,
            "Attempting to get a sequence number outside of a transaction"
        )
        return maxSize
    }

    fun scheduleDelayed(token: WorkToken) {
        val runnable = DeferredTask(28, this, token)

        // The runnable is recorded before posting so cancelScheduled can find and remove it.
        synchronized(writeLocks) { (cache as LinkedHashMap<WorkToken, Runnable>)[token] = runnable }

        (handler as DelayScheduler).handler.postDelayed(runnable, maxSize)
    }

    fun cancelScheduled(token: WorkToken) {
        // Removal happens under the same lock as insertion; an unknown token yields null and
        // nothing is removed from the handler.
        val runnable: Runnable? = synchronized(writeLocks) {
            (cache as LinkedHashMap<WorkToken, Runnable>).remove(token)
        }
        if (runnable != null) {
            (handler as DelayScheduler).handler.removeCallbacks(runnable)
        }
    }

    fun addTargetDocument(document: TargetDocument) {
        insertTargetDocument(document)
    }

    fun insertTargetDocument(document: TargetDocument) {
        // getSequenceNumber asserts that a transaction is active, so this fails while maxSize is
        // -1.
        val args = arrayOf<Any>(PathEncoder.encode(document.path), getSequenceNumber())
        (handler as SqlPersistence).execute(
            "INSERT OR REPLACE INTO target_documents (target_id, path, sequence_number) VALUES (0, ?, ?)",
            args
        )
    }

    override fun getFile(key: CacheKey): File? {
        val safeKey = (handler as CacheKeyGenerator).safeKey(key)
        if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
            Objects.toString(key)
        }
        try {
            // Returns the first file of the entry; a miss or an IOException gives null.
            val snapshot = diskCache.get(safeKey)
            if (snapshot != null) {
                return (snapshot.files as Array<File>)[0]
            }
        } catch (e: IOException) {
            Log.isLoggable("DiskLruCacheWrapper", 5)
        }
        return null
    }

    override fun writeTo(key: CacheKey, writer: DataWriter) {
        val safeKey = (handler as CacheKeyGenerator).safeKey(key)

        // Take the write lock of this key, reusing a pooled lock when one is free.
        val locker = this.writeLocks as WriteLocker
        // The key's lock is found or taken from the pool under the locker's monitor, and its
        // holder count is raised so release can tell when it is unused.
        val keyLock: KeyLock = synchronized(locker) {
            var item = (locker.locks as HashMap<String, KeyLock>)[safeKey]
            if (item == null) {
                val queue = (locker.pool as LockPool).queue as ArrayDeque<KeyLock>
                item = synchronized(queue) { queue.poll() } ?: KeyLock()
                (locker.locks as HashMap<String, KeyLock>)[safeKey] = item
            }
            item.holders++
            item
        }
        // Locking happens outside the monitor, so waiting on one key never stalls lookups for
        // other keys.
        keyLock.lock.lock()

        try {
            if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
                Objects.toString(key)
            }
            try {
                val lruCache = diskCache
                // An existing entry wins, so a second writer of the same key returns without
                // encoding.
                if (lruCache.get(safeKey) != null) {
                    return
                }

                val editor = lruCache.edit(safeKey)
                    ?: throw IllegalStateException("Had two simultaneous puts for: $safeKey")
                try {
                    val file = editor.file()
                    if ((writer.encoder as DataEncoder).encode(writer.data, file, writer.options as EncodeOptions)) {
                        // The edit is completed before committed is set, so if completion fails
                        // the finally block aborts it.
                        LruJournalCache.completeEdit((editor.cache as LruJournalCache), editor, true)
                        editor.committed = true
                    }
                } finally {
                    // Abort the edit unless it was committed.
                    if (!editor.committed) {
                        try {
                            // An encoder returning false leaves the edit uncommitted, so it is
                            // aborted and no entry is created.
                            editor.abort()
                        } catch (ignored: IOException) {
                        }
                    }
                }
            } catch (e: IOException) {
                Log.isLoggable("DiskLruCacheWrapper", 5)
                return
            }
        } finally {
            (this.writeLocks as WriteLocker).release(safeKey)
        }
    }
}
