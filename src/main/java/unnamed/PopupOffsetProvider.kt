package unnamed

import ai.fenribex.grammargpt.core.ui.compose.popup.PopupPlacement

import androidx.compose.ui.unit.LayoutDirection

class PopupOffsetProvider(
    val placement: PopupPlacement,
    val distance: Int
) : ou1 {

    /**
     * Sizes arrive packed: width in the high 32 bits, height in the low 32. The result packs
     * offsetX high, offsetY low.
     */
    override fun a(
        anchorBounds: MM0,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupSize: Long
    ): Long { // packed: high=offsetX, low=offsetY
        val fit = distance
        val windowWidth = (windowSize shr 32).toInt()
        val windowHeight = (windowSize and 0xFFFFFFFFL).toInt()
        val popupWidth = (popupSize shr 32).toInt()
        val popupHeight = (popupSize and 0xFFFFFFFFL).toInt()

        // Determine if we are placing horizontally (to start/end) or vertically (above/below).
        val verticalPlacement = when (placement) {
            PopupPlacement.Above, PopupPlacement.Below -> true
            PopupPlacement.Start, PopupPlacement.End -> false
        }

        // Example: anchor top 100, bottom 150, popup height 300, distance 8. Above gives 100-300-8
        // = -208, which does not fit, so Above falls back to 158 if 458 fits the window; otherwise
        // -208 is kept and clamped to 0. Masking y stops a negative value from spilling into the x
        // half.
        val placed = if (verticalPlacement) {
            // Compute desired vertical position.
            val above = anchorBounds.b - popupHeight - fit          // attempt above anchor
            val below = anchorBounds.d + fit                        // attempt below anchor
            val canBelow = (popupHeight + below) <= windowHeight    // does it fit below?
            val canAbove = above >= 0                               // does it fit above?
            val preferAbove = placement == PopupPlacement.Above
            // The preferred side is used when it fits; otherwise below when that fits, else above.
            val y = if (
                (!preferAbove || !canAbove) && (!preferAbove && canBelow || !canAbove && canBelow)
            ) {
                below
            } else {
                above
            }
            // Aligned with the anchor's left edge.
            val x = anchorBounds.a

            (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        } else {
            // Compute desired horizontal position.
            val toStart = anchorBounds.a - popupWidth - fit         // attempt left of anchor
            val toEnd = anchorBounds.c + fit                        // attempt right of anchor
            val ltrDesired = placement == PopupPlacement.Start
            val rtlIsTarget = layoutDirection == LayoutDirection.Rtl
            // In RTL, start lies on the right, so only Start in LTR or End in RTL prefers the
            // left.
            val preferStart = ltrDesired != rtlIsTarget             // whether the left side is preferred
            val canEnd = (popupWidth + toEnd) <= windowWidth        // does it fit on the right?
            val canStart = toStart >= 0                             // does it fit on the left?
            // The preferred side is used when it fits; otherwise the right when that fits, else the left.
            val useEnd = (!preferStart || !canStart) && (!preferStart && canEnd || !canStart && canEnd)
            val x = if (useEnd) {
                toEnd
            } else {
                toStart
            }

            // Aligned with the anchor's top edge.
            val y = anchorBounds.b
            (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        }

        // Clamp final result so the popup stays fully within the window when possible.
        val offsetX = ((placed shr 32).toInt()).coerceAtMost(windowWidth - popupWidth).coerceAtLeast(0)
        val offsetY = ((placed and 0xFFFFFFFFL).toInt()).coerceAtMost(windowHeight - popupHeight)
            .coerceAtLeast(0)
        return (offsetX.toLong() shl 32) or (offsetY.toLong() and 0xFFFFFFFFL)
    }
}
