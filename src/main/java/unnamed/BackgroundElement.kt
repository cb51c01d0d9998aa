/*
 * Describes a background by color, brush, alpha and shape and applies it to a PainterNode. create
 * builds a new node from these values, while update copies them onto an existing node, invalidates
 * the layer only when the shape changed, and always invalidates drawing. equals and hashCode cover
 * the same four values.
 */
package unnamed

/**
 * Modifier element that creates and updates the node drawing a background in the modifier bounds.
 */
private class BackgroundElement(
    val color: Long = ColorValue.unspecified,
    brush: StyleBrush? = null,
    val shape: Shape,
    val inspectorInfo: InspectorInfo.() -> Unit
) : ModifierNodeElement<AnchoredNodeBase>() {

    val brush: TextStyleHolder? = brush
    /**
     * Fixed at 1.0f, so alpha never makes two elements unequal or changes their hash.
     */
    val alpha: Float = 1.0f

    override fun create(): AnchoredNodeBase {
        val node = PainterNode()
        node.color = color
        node.brush = brush
        node.alpha = alpha
        node.shape = shape
        // initial packed size
        node.lastSize = 9205357640488583168L
        return node
    }

    override fun update(node: AnchoredNodeBase) {
        (node as PainterNode).apply {
            color = this@BackgroundElement.color
            brush = this@BackgroundElement.brush
            alpha = this@BackgroundElement.alpha
            // Color, brush and alpha changes only request the redraw below; a new shape also
            // invalidates the layer.
            if (shape != this@BackgroundElement.shape) {
                shape = this@BackgroundElement.shape
                ComposeHostHelper.hostOf(this).invalidateLayer()
            }
            ColorUtils2.invalidateDraw(this)
        }
    }

    override fun InspectorInfo.inspectableProperties() {
        inspectorInfo()
    }

    override fun equals(other: Any?): Boolean {
        val otherModifier = other as? BackgroundElement ?: return false
        return ColorValue.isEqual(color, otherModifier.color) &&
            brush == otherModifier.brush &&
            alpha == otherModifier.alpha &&
            shape == otherModifier.shape
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = (31 * result + (brush?.hashCode() ?: 0))
        result = HashUtils.mixFloat(alpha, 31 * result, 31)
        result = (result + shape.hashCode())
        return result
    }
}
