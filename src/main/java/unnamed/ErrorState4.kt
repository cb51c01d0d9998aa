/*
 * Error state of PainterState holding an optional painter and the ImageResult; it is compared,
 * hashed and printed by both values.
 */
package unnamed

import androidx.compose.ui.graphics.painter.Painter

public class ErrorState4(
  override val painter: Painter?,
  public val result: ImageResult,
) : PainterState() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ErrorState4) return false
    if (painter != other.painter) return false
    if (result != other.result) return false

    return true
  }

  override fun hashCode(): Int {
    // A null painter counts as 0, so the hash is then just result.hashCode().
    var hash = painter?.hashCode() ?: 0
    hash = 31 * hash + result.hashCode()
    return hash
  }

  override fun toString(): String {
    return "Error(painter=$painter, result=$result)"
  }
}
