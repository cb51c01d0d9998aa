package unnamed

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Pairs an [ImageVector] with its configuration flags.
 *
 * @property imageVector The vector graphic.
 * @property configFlags The configuration flags stored with the vector.
 */
data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int
)
