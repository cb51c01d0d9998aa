/*
 * Loading painter state whose string form shows only the painter it holds.
 */
package unnamed

import androidx.compose.ui.graphics.painter.Painter

data class LoadingState2(
    override val painter: Painter?,
): PainterState() {
    override fun toString(): String = "Loading(painter=$painter)"
}
