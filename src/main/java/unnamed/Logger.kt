package unnamed

import android.util.Log

/** Debug logging under a tag. */
object Logger {
    /** A logger for one tag (d and e). */
    @JvmStatic
    fun tag(tag: String): Tree = Tree(tag)

    /** Logs to logcat under [tag]; with arguments, the message is a String.format pattern. */
    class Tree(private val tag: String) {
        fun d(message: String, vararg args: Any?) {
            Log.d(tag, if (args.isEmpty()) message else String.format(message, *args))
        }

        fun e(message: String, vararg args: Any?) {
            Log.e(tag, if (args.isEmpty()) message else String.format(message, *args))
        }
    }
}
