package ai.fenribex.grammargpt.core.common

import co.solvaza.library.extension.logException
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.google.GoogleEmojiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Handles lazy initialization of the EmojiManager.
 * Initializes EmojiManager only when needed, with thread safety.
 */
object EmojiInitializer {
    private val mutex = Mutex()
    var initialized = false
        private set
    private var initializing = false
    /**
     * The Main dispatcher runs the install and the flag updates on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    /**
     * Ensures EmojiManager is initialized.
     * Does nothing if already initialized or initializing.
     *
     * @param callback Optional callback with success status
     */
    fun ensureInitialized(callback: ((Boolean) -> Unit)? = null) {
        // If already initialized, return success immediately
        if (initialized) {
            // On this path the callback runs at once, on the caller's thread.
            callback?.invoke(true)
            return
        }

        // If initialization already in progress, return without starting another
        if (initializing) {
            // A caller arriving mid-initialization gets no callback for this call.
            return
        }

        // From here the callback runs later, on the main thread.
        scope.launch {
            mutex.withLock {
                // Double check pattern
                if (initialized) {
                    callback?.invoke(true)
                    return@launch
                }

                if (!initializing) {
                    initializing = true
                    try {
                        EmojiManager.install(GoogleEmojiProvider())
                        initialized = true
                        callback?.invoke(true)
                    } catch (e: Exception) {
                        e.logException()
                        callback?.invoke(false)
                    } finally {
                        // After a failure, initialized stays false, so a later call tries the
                        // install again.
                        initializing = false
                    }
                }
            }
        }
    }

    /**
     * Checks if EmojiManager is currently initialized.
     */
    fun isReady(): Boolean = initialized
}
