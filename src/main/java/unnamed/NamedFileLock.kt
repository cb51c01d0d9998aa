package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Instances with the same name share one ReentrantLock from lockRegistry, so they exclude each
 * other across threads; the file "<name>.lck" in lockDirectory is only locked when lock is called
 * with retainProcess.
 */
internal class NamedFileLock(
    name: String, lockDirectory: File?,
    private val fileLockEnabled: Boolean
) {
    private val threadLock: Lock
    private val lockFile: File?
    private var lockChannel: FileChannel? = null

    /** Takes the thread lock and, if [retainProcess] is set, also tries to lock [lockFile]. */
    fun lock(retainProcess: Boolean) {
        threadLock.lock()
        var lockSuccessful = false
        if (retainProcess) {
            val localLockFile = lockFile
            try {
                // Any IOException here is swallowed, so lock returns normally with the thread lock
                // still held and no file lock; unlock must still be called.
                if (localLockFile == null) throw IOException("No lock directory was provided.")
                val parent = localLockFile.parentFile
                parent?.mkdirs()
                lockChannel = FileOutputStream(localLockFile).channel
                lockChannel?.lock()
                lockSuccessful = true
            } catch (e: IOException) {
            }
            if (lockSuccessful.not()) {
                try {
                    lockChannel?.close()
                } catch (e: IOException) {
                }
                lockChannel = null
            }
        }
    }

    /** Releases the file lock, if one is held, and the thread lock taken by [lock]. */
    fun unlock() {
        try {
            lockChannel?.close()
        } catch (e: IOException) {
            // A failure to close the channel is ignored; the thread lock is still released.
        }
        threadLock.unlock()
    }

    companion object {
        private val lockRegistry = HashMap<String, Lock>()
    }

    init {
        lockFile = if (lockDirectory != null) File(lockDirectory, name + ".lck") else null
        // HashMap is not thread-safe, so the registry is guarded; entries are never removed.
        synchronized(lockRegistry) {
            var lock = lockRegistry[name]
            if (lock == null) {
                lock = ReentrantLock()
                lockRegistry[name] = lock
            }
            threadLock = lock
        }
    }
}
