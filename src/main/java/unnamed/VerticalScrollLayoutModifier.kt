/*
 * Measures the child with unbounded height, limits the reported height to the incoming maximum,
 * and shifts the child up by the scroller's value so that only a window of the content shows.
 */
package unnamed

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

data class VerticalScrollLayoutModifier(
  @JvmField val scrollerPosition: ScrollerPositionState,
  @JvmField val cursorOffset: Int,
  @JvmField val transformedText: TransformedTextData,
  @JvmField val textLayoutResultProvider: () -> Any?
) :
  LayoutModifier {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    // let the child grow vertically without limit
    val childConstraints = constraints.copy(maxHeight = Constraints.Infinity)
    val placeable = measurable.measure(childConstraints)
    val height = minOf(placeable.height, constraints.maxHeight)
    return layout(placeable.width, height) {
      // Example: a child 300 tall under a maximum of 100 allows offsets up to 200, so a scroll
      // value of 250 places the child at -200.
      val offsetY = minOf(scrollerPosition.value, maxOf(0, placeable.height - height))
      placeable.place(0, -offsetY)
    }
  }
}
