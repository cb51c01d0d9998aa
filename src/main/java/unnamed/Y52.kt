package unnamed

import android.util.Log

/** Tagged debug logging (a Timber-style tree under its minified names: a(tag) = tag, a(format, args) = d). */
object Y52 {
    class Tree(private val tag: String) {
        fun a(message: String, vararg args: Any?) {
            Log.d(tag, if (args.isEmpty()) message else String.format(message, *args))
        }

        fun d(message: String, vararg args: Any?) = a(message, *args)

        fun e(message: String, vararg args: Any?) {
            Log.e(tag, if (args.isEmpty()) message else String.format(message, *args))
        }
    }

    @JvmStatic
    fun a(tag: String): Tree = Tree(tag)
}
