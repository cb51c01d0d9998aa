package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** kotlinx `MutableStateFlow(value)` under the names the callers use. */
object StateFlows {
    @JvmStatic
    fun <T> create(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    /** Records a non-fatal failure (e.g. of a token fetch) in the log; the caller goes on. */
    @JvmStatic
    fun reportError(error: Throwable) {
        android.util.Log.w("StateFlows", error.message, error)
    }
}
