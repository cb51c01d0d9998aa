package unnamed

import android.util.Log

/** Debug logging to logcat under a tag. */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** A logger for one tag (d and e). */
    @JvmStatic
    fun tag(tag: String): Y52.Tree = Y52.a(tag)
}
