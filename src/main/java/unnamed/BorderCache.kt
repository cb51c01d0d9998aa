/*
 * Holds four nullable, mutable slots for a bitmap, its canvas, a draw scope and a border path, all
 * null by default.
 */
package unnamed

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

data class BorderCache(
    var imageBitmap: ImageBitmap? = null,
    var canvas: androidx.compose.ui.graphics.Canvas? = null,
    var canvasDrawScope: CanvasDrawScope? = null,
    var borderPath: Path? = null
)
