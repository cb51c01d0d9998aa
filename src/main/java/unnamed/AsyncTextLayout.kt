/*
 * Decides whether a text's layout may run on a background Executor and, from a composable, submits
 * a StringTranslator task built from the current style, layout direction, density, colors and
 * placeholders. The Executor comes from executorLocal, which defaults to null, so no task is
 * submitted unless a caller provides one. The core-count result is computed once and then reused
 * through cpuAvalSave.
 */
package unnamed

import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object AsyncTextLayout {
    private val asyncDrawableNumThreshold = 8

    private val asyncDrawableNumLimit = 1000

    private val cpuCoreThreshold = 4

    // Cached result of the processor count check
    var cpuAvalSave: Boolean? = null
    val executorLocal = staticCompositionLocalOf<Executor?> { null }

    fun isAsyncLayoutSave(
        len: Int
    ): Boolean {
        // Needs Android P or later and a length in [8, 1000): lengths 7 and 1000 both return false
        // before the processor count is ever read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || len < asyncDrawableNumThreshold || len >= asyncDrawableNumLimit)
            return false
        if (null == cpuAvalSave) {
            cpuAvalSave =
                Runtime.getRuntime().availableProcessors() >= cpuCoreThreshold
        }
        return cpuAvalSave!!
    }

    @Composable
    fun layoutAsync(
        text: AnnotatedText2,
        style: TextStyle,
        colors: TextColorProvider,
        placeholders: List<*>
    ) {
        val executeDelegate = executorLocal.current
        if (executeDelegate != null && isAsyncLayoutSave(text.text.length)) {
            val layoutDirection = LocalLayoutDirection.current
            val density = LocalDensity.current
            // A rejected submission is ignored, so the composable still returns normally.
            try {
                executeDelegate.execute(
                    StringTranslator(style, layoutDirection, placeholders, text, density, colors, 0)
                )
            } catch (e: RejectedExecutionException) {
                // no op
            }
        }
    }
}
