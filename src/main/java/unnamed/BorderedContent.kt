package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

/**
 * Content that places [content] in a box styled as a surface of the given shape and colour,
 * which also swallows pointer input.
 */
fun BorderedContent(
    modifier: Modifier,
    shape: Shape,
    color: Color,
    elevation: Dp,
    shadowElevation: Dp,
    content: @Composable () -> Unit
): @Composable () -> Unit = {
    val backgroundColor = surfaceColorAtElevation(color, elevation)
    val shadowElevationPx = with(LocalDensity.current) { shadowElevation.toPx() }
    Box(
        modifier = modifier.surface(shape, backgroundColor, shadowElevationPx)
            .semantics(mergeDescendants = false) { isTraversalGroup = true }
            .pointerInput(Unit) {},
        propagateMinConstraints = true
    ) {
        // propagateMinConstraints passes the box's minimum size on to content.
        content()
    }
}
