/*
 * Applies value by kind: 0 and 1 render a label composable with the first argument as composer, 3
 * sets only the Rect's top, and 2 or any other kind sets both right and top.
 */
package unnamed

import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiContentLabel
import android.graphics.Rect

class RectAdjuster(@JvmField val value: Int, @JvmField val kind: Int) : Function2<Any?, Any?, Unit> {

    // The middle argument is not used
    constructor(value: Int, extra: Int, kind: Int) : this(value, kind)

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val composer = first as UiComposer
                val flags = changedFlags(1)
                AiContentLabel(value, composer, flags)
            }
            1 -> {
                val composer = first as UiComposer
                val flags = changedFlags(1)
                IndexedLabel(value, composer, flags)
            }
            2 -> {
                // Rect kinds read the second argument and throw ClassCastException if it is not a
                // Rect.
                val rect = second as Rect
                rect.right = value
                // top copies right after right is set, so value 12 leaves both at 12.
                rect.top = rect.right
            }
            3 -> {
                val rect = second as Rect
                rect.top = value
            }
            else -> {
                val rect = second as Rect
                rect.right = value
                rect.top = rect.right
            }
        }
    }
}
