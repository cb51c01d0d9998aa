package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** kotlinx [Dispatchers.Main] (and its immediate form) under the names the callers use. */
object MainDispatcher {
    @JvmField
    val instance: MainCoroutineDispatcher = Dispatchers.Main

    @JvmField
    val dispatcher: MainCoroutineDispatcher = Dispatchers.Main

    @JvmField
    val immediate: MainCoroutineDispatcher = Dispatchers.Main.immediate

    /** The dispatcher for CPU-bound work. */
    @JvmField
    val cpuOps: CoroutineDispatcher = Dispatchers.Default
}
