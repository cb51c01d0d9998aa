/*
 * Compose modifier element that creates a TestTagNode carrying the tag, copies the tag into an
 * existing node on update, and shows it to the inspector as testTag.
 */
package unnamed

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.node.ModifierNodeElement

private class TestTagElement(val tag: String) : ModifierNodeElement<TestTagNode>() {
    override fun create(): TestTagNode {
        return TestTagNode().also {
            it.tag = tag
        }
    }

    override fun update(node: TestTagNode) {
        node.tag = tag
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "testTag"
        properties["tag"] = tag
    }

    /**
     * Equality and hash use only tag.
     */
    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TestTagElement) return false

        return tag == other.tag
    }
}
