/*
 * Modifier element that builds and refreshes a `PaddingNode` with four paddings, always in
 * relative mode. Compose uses `equals` to decide whether to keep the existing node and call
 * `update` instead of `create`.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

private class PaddingElement(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float,
    private val inspectorInfo: InspectorInfo.() -> Unit,
) : ModifierNodeElement<PaddingNode>() {
    init {
        // NaN passes this check, while any negative side, such as -1f, throws
        // `IllegalArgumentException`.
        require(
            (start >= 0f || start.isNaN()) && (top >= 0f || top.isNaN()) &&
                    (end >= 0f || end.isNaN()) && (bottom >= 0f || bottom.isNaN()),
        ) { "Padding must be non-negative" }
    }

    override fun create(): PaddingNode {
        val node = PaddingNode()
        node.start = start
        node.top = top
        node.end = end
        node.bottom = bottom
        node.relative = true
        return node
    }

    /**
     * Writes the same fields as `create`, so a reused node ends up identical to a fresh one.
     */
    override fun update(u: PaddingNode) {
        val node = u
        node.start = start
        node.top = top
        node.end = end
        node.bottom = bottom
        node.relative = true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + bottom.hashCode()
        // The constant true stands in for the relative flag that every node gets.
        result = 31 * result + true.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val element: PaddingElement? = other as? PaddingElement
        if (element == null) return false
        // `inspectorInfo` is left out of both `equals` and `hashCode`, so elements that differ
        // only in it compare equal.
        return Dp(start) == Dp(element.start) &&
            Dp(top) == Dp(element.top) &&
            Dp(end) == Dp(element.end) &&
            Dp(bottom) == Dp(element.bottom)
    }

    override fun InspectorInfo.inspectableProperties() {
        inspectorInfo()
    }
}
