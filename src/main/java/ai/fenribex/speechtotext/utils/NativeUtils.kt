/*
 * Loads the speech_native library on first use and exposes its getC string.
 */
package ai.fenribex.speechtotext.utils

object NativeUtils {
    init {
        System.loadLibrary("speech_native")
    }

    external fun getC(): String
}
