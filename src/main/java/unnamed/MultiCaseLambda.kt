/*
 * One Function1 whose behaviour is chosen by mode, reusing three untyped slots and a flag
 * differently in each mode. Mode 0 fills a lazy list scope with a header item and then one item
 * per result in the state's AiDetectorResultUiState. Mode 1 draws a path with a brush when a
 * provider returns true, mirrored when the flag is set. Any other mode forwards the flag, two
 * float providers, the incoming SheetValue and a predicate to androidx.compose.material3.j and
 * returns its result.
 */
package unnamed

import androidx.compose.material3.SheetValue
import androidx.compose.ui.node.i
import kotlin.reflect.KFunction

class MultiCaseLambda(
    val mode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
) : Function1<Any?, Any?> {

    /**
     * Always builds mode 2, so the SheetValue branch is used; modes 0 and 1 need the primary
     * constructor.
     */
    constructor(flag: Boolean, first: Function0<*>, second: Function0<*>, third: Function1<*, *>) :
        this(2, first, second, third, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any?): Any? {
        // Modes 0 and 1 always return Unit, and only the last branch returns a computed value.
        when (mode) {
            0 -> {
                val scope = target as LazyColumnBuilder
                val resultState = third as ResultStateHolder
                val items = first as List<*>
                val enabled = flag
                val onEvent = second as KFunction<*>
                // The header captures the items, the flag, the event handler and the whole state
                // holder.
                val header = HeaderItemContent(items, enabled, onEvent, resultState)
                LazyColumnBuilder.itemDefault(
                    scope,
                    null,
                    androidx.compose.runtime.internal.a(-813738551, header, true),
                    3
                )
                // The results are read when invoke runs, and the cast throws if the state value is
                // of another type.
                val results = (resultState.value as AiDetectorResultUiState).results
                val keySelector = SelectorLambda(1)
                // The key, content type and item lambdas all index the same results list, so the
                // count must come from it.
                val count = results.size
                val keyLambda = ItemKeyLambda(0, keySelector, results)
                val contentTypeLambda = ItemTypeLambda(results, 0)
                val itemLambda = ItemContentLambda(results, onEvent, 0)
                scope.addItems(
                    count,
                    keyLambda,
                    contentTypeLambda,
                    androidx.compose.runtime.internal.a(802480018, itemLambda, true)
                )
                return Unit
            }

            1 -> {
                val drawScope = target as i
                drawScope.a()
                // When the first provider returns false, no path is drawn.
                if ((first as Function0<*>).invoke() as Boolean) {
                    val path = second as PathShape
                    val brush = third as PaintBrush
                    // The flag chooses between mirrored and plain drawing of the same path and
                    // brush.
                    if (flag) {
                        val canvasDrawer = drawScope.a
                        val drawSize = canvasDrawer.drawSize()
                        val context = canvasDrawer.drawContext
                        // The size is saved so that the restore in finally can put it back
                        // together with the canvas state.
                        val previousSize = context.size()
                        context.canvas().save()
                        try {
                            // mirror horizontally around the draw area
                            (context.transform as TransformHandler).scale(-1.0f, 1.0f, drawSize)
                            DrawHelpers.drawPathDefault(drawScope, path, 0L, brush, 46)
                        } finally {
                            // Runs even if drawing throws, so every save is paired with a restore.
                            DrawContextUtils.restoreCanvas(context, previousSize)
                        }
                    } else {
                        DrawHelpers.drawPathDefault(drawScope, path, 0L, brush, 46)
                    }
                }
                return Unit
            }

            else -> {
                // Throws ClassCastException if the argument is not a SheetValue.
                val value = target as SheetValue
                return androidx.compose.material3.j(
                    flag,
                    first as () -> Float,
                    second as () -> Float,
                    value,
                    third as (SheetValue) -> Boolean
                )
            }
        }
    }
}
