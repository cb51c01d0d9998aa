/*
 * Modifier element for a text node. create copies every parameter onto a new PopupController.
 * update compares the new values with the node's current ones and sorts the differences into text,
 * layout and draw changes. Only the needed work then runs: refreshing the layout cache, semantics,
 * measurement and redraw. That work happens only while the node is attached. equals and hashCode
 * cover all eight constructor values.
 */
package unnamed

/**
 * Modifier element holding a string and its text layout parameters; it creates and updates a
 * [PopupController] node.
 */
class TextStringElement(
    val text: String,
    val fontFamily: TextStyleSpec,
    val style: TextColorProvider,
    val overflow: Int,
    val softWrap: Boolean,
    val minLines: Int,
    val maxLines: Int,
    val color: ColorSource?,
) : NodeElement() {

    /**
     * No comparison is made here; a new node simply takes every value as given.
     */
    override fun create(): AnchoredNodeBase {
        val node = PopupController()
        node.text = text
        node.fontFamily = fontFamily
        node.style = style
        node.overflow = overflow
        node.softWrap = softWrap
        node.minLines = minLines
        node.maxLines = maxLines
        node.color = color
        return node
    }

    override fun update(node: AnchoredNodeBase) {
        val textNode = node as PopupController
        // Color is compared before it is overwritten on the next line. Checking after the write
        // would always find the colors equal.
        val sameColor = color == textNode.color
        textNode.color = color
        // A new color or a style differing in drawing attributes only needs a redraw
        val drawChanged = if (sameColor) {
            // If the color is unchanged, a redraw is needed only when fontFamily is a different
            // reference and its drawStyle also differs. Passing the same reference skips the
            // drawStyle comparison.
            fontFamily !== textNode.fontFamily &&
                !fontFamily.drawStyle.hasSameDrawStyle(textNode.fontFamily.drawStyle)
        } else {
            true
        }
        var textChanged = false
        if (textNode.text != text) {
            textNode.text = text
            // When the text changes, cachedText is cleared so it will be rebuilt from the new
            // string.
            textNode.cachedText = null
            textChanged = true
        }
        // This check and the drawChanged check both read the node's old fontFamily, so the
        // assignment that follows must come after both.
        var layoutChanged = !textNode.fontFamily.hasSameLayout(fontFamily)
        textNode.fontFamily = fontFamily
        if (textNode.maxLines != maxLines) {
            textNode.maxLines = maxLines
            layoutChanged = true
        }
        if (textNode.minLines != minLines) {
            textNode.minLines = minLines
            layoutChanged = true
        }
        if (textNode.softWrap != softWrap) {
            textNode.softWrap = softWrap
            layoutChanged = true
        }
        if (textNode.style != style) {
            textNode.style = style
            layoutChanged = true
        }
        if (textNode.overflow != overflow) {
            textNode.overflow = overflow
            layoutChanged = true
        }
        // The cache is given the node's current values, not the element's, and every value is
        // copied even if only one changed.
        if (textChanged || layoutChanged) {
            val cache = textNode.getLayoutCache()
            cache.text = textNode.text
            cache.fontFamily = textNode.fontFamily
            cache.style = textNode.style
            cache.overflow = textNode.overflow
            cache.softWrap = textNode.softWrap
            cache.minLines = textNode.minLines
            cache.maxLines = textNode.maxLines
            // Example: invalidationBits 1 becomes (1 shl 2) or 2 = 6.
            cache.invalidationBits = cache.invalidationBits shl 2 or 2L
            cache.markDirty()
        }
        // A detached node only stores the new values; none of the refreshes below run for it.
        if (textNode.isAttached) {
            // && binds tighter than ||. A text change alone refreshes semantics, while a draw
            // change does so only when semanticsCallback is non-null.
            if (textChanged || drawChanged && textNode.semanticsCallback != null) {
                LayoutNodes.layoutNodeOf(textNode).refreshSemantics()
            }
            if (textChanged || layoutChanged) {
                LayoutNodes.layoutNodeOf(textNode).refreshMeasurement()
                DrawNodes.redraw(textNode)
            }
            // A change to drawing only causes a redraw, without remeasuring.
            if (drawChanged) {
                DrawNodes.redraw(textNode)
            }
        }
    }

    /**
     * A null color hashes to 0, so a null color and any non-null color whose hash is 0 add the
     * same amount.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + fontFamily.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + overflow
        result = 31 * result + softWrap.hashCode()
        result = 31 * result + minLines
        result = 31 * result + maxLines
        result = 31 * result + color.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Fast path check for reference equality
        if (this === other) return true

        // Type check
        if (other !is TextStringElement) return false

        return color == other.color &&
            text == other.text &&
            fontFamily == other.fontFamily &&
            style == other.style &&
            overflow == other.overflow &&
            softWrap == other.softWrap &&
            minLines == other.minLines &&
            maxLines == other.maxLines
    }

    override fun InspectorProperties.inspectableProperties() {
    }
}
