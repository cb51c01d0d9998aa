/*
 * Serves as two traversal callbacks for inset-consuming modifier nodes, with kind picking the
 * direction. Kind 0 pushes this node's consumed insets into a descendant and prunes that
 * descendant's subtree. Any other kind pulls an ancestor's consumed insets into this node and
 * stops there.
 */
package unnamed

import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

class InsetsConsumingFunction(
    val node: InsetsConsumingModifierNode,
    val kind: Int
) : (Any?) -> Any {

    override fun invoke(obj: Any?): Any {
        when (this.kind) {
            0 -> {
                // Push this node's consumed insets down to a descendant node.
                val insetsConsumingModifierNode = obj as InsetsConsumingModifierNode
                val consumedInsets = this.node.consumedInsets
                // The descendant is updated only when its insets actually differ, so updateInsets
                // runs only on a real change.
                if (insetsConsumingModifierNode.insets != consumedInsets) {
                    insetsConsumingModifierNode.insets = consumedInsets
                    insetsConsumingModifierNode.updateInsets()
                }
                // The descendant's own children are not visited by this traversal, while its
                // siblings still are.
                return TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
            }
            else -> {
                // Take the consumed insets of the ancestor node.
                val consumedInsets = (obj as InsetsConsumingModifierNode).consumedInsets
                this.node.insets = consumedInsets
                // A false result from this Boolean callback ends the ancestor walk, so only the
                // nearest matching ancestor's insets are taken.
                return false
            }
        }
    }
}
