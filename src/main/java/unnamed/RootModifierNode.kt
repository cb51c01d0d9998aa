/*
 * Element that creates a node for rootOwner and never updates it. Equality is identity, so two
 * elements sharing an owner are unequal yet have equal hashes.
 */
package unnamed

internal class RootModifierNode(val rootOwner: androidx.compose.ui.platform.b) :
    ModifierNodeElement<androidx.compose.ui.platform.a>() {
    override fun create(): androidx.compose.ui.platform.a {
        return androidx.compose.ui.platform.a(rootOwner)
    }

    override fun update(node: androidx.compose.ui.platform.a) {
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode() = rootOwner.hashCode()

    override fun InspectorInfo.inspectableProperties() {
        name = "rootModifier"
    }
}
