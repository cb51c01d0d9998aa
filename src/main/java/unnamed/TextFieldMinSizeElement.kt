/*
 * Attaches a TextFieldMinSizeNode built from a TextStyle. update resolves the style's defaults
 * against the node's layout direction and passes that style and the current font resolver to the
 * node. It then refreshes the node's min-size state and invalidates measurements so the new
 * minimum is measured. Equality and hashing use only style, so elements with equal styles count as
 * the same.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

internal class TextFieldMinSizeElement(
    val style: TextStyle
) : ModifierNodeElement<TextFieldMinSizeNode>() {

    override fun create(): TextFieldMinSizeNode = TextFieldMinSizeNode(style)

    override fun update(node: TextFieldMinSizeNode) {
        val layoutDirection: LayoutDirection = NodeUtils.requireLayoutNode(node).layoutDirection
        val resolvedStyle = TextStyleResolver.resolveDefaults(style, layoutDirection)
        node.updateStyle(
            resolvedStyle,
            CompositionLocalReader.currentValueOf(node, androidx.compose.ui.platform.m.k) as FontResolver
        )

        // update requires the node to already hold a min-size state and throws if it is unset.
        val minSizeState = node.minSizeState
            ?: throw MapUtils.illegalState("Min size state is not set.")

        MediaPlayerLoader.updateState(
            minSizeState,
            null,
            null,
            resolvedStyle,
            23
        )

        // Runs last, after the state update, so the next measure pass sees the new values.
        NodeUtils.requireLayoutNode(node).invalidateMeasurements()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldMinSizeElement) return false
        return style == other.style
    }

    override fun hashCode(): Int = style.hashCode()

    override fun inspectableProperties(inspectorInfo: InspectorInfo) {
        inspectorInfo.name = "textFieldMinSize"
        inspectorInfo.properties.put("style", style)
    }
}
