package unnamed

import android.util.Log

/** Debug logging to logcat under a tag. */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
