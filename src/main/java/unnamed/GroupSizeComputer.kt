/*
 * Moves a slot table writer forward to an anchor's group and counts the nodes that precede it
 * under its nearest node parent, storing the count in the IntHolder given as object 0. Groups
 * already behind the writer are counted first, then those skipped while walking on to the anchor.
 */
package unnamed

class GroupSizeComputer(
    intArgCount: Int,
    objectArgCount: Int,
    flags: Int
) : SlotOperation(intArgCount, objectArgCount, flags) {

    companion object {
        @JvmField
        val DEFAULT = GroupSizeComputer(0, 2, 1)
    }

    override fun measureNodes(
        node: OperationArgs,
        bitMatrix: NodeApplier,
        childNode: SlotTableWriter,
        ptr: RememberTracker,
        region: OperationErrorContext
    ) {
        val sizeComputer = node.getObject(0) as IntHolder
        val uiCompanionElement = node.getObject(1) as GroupAnchor

        val startIndex = childNode.anchorIndex(uiCompanionElement)
        // The anchor must lie after the current group, because the walk only moves forward.
        if (!(childNode.currentGroup < startIndex)) {
            RuntimeErrors.raise("Check failed")
        }

        SlotNavigation.moveToParentOf(childNode, bitMatrix, startIndex)

        // Count the nodes that come before the current group inside its nearest node parent
        val current = childNode.currentGroup
        var index = childNode.parent
        while (index >= 0 && !childNode.isNode(index)) {
            index = childNode.parentOf(index, childNode.groups)
        }
        // Counting starts at the node parent's first child, or at group 0 when no ancestor is a
        // node.
        index += 1
        var y = 0
        while (index < current) {
            if (childNode.isInGroup(current, index)) {
                if (childNode.isNode(index)) {
                    // An enclosing node restarts the count, since only nodes under the innermost
                    // node parent count.
                    y = 0
                }
                index++
                continue
            }
            // Example: a node sibling, then a non-node sibling whose masked field holds 3, gives y
            // = 1 + 3 = 4; groupSize makes index skip each sibling's whole subtree.
            y += if (childNode.isNode(index)) 1 else childNode.groups[childNode.groupIndexToAddress(index) * 5 + 1] and 0x3ffffff
            index += childNode.groupSize(index)
        }

        // Walk forward to the target group, entering groups that contain it
        var afterIndex: Int
        while (true) {
            afterIndex = childNode.currentGroup
            if (afterIndex >= startIndex) {
                break
            }
            if (childNode.isInGroup(startIndex, afterIndex)) {
                val group = childNode.currentGroup
                if (group < childNode.currentGroupEnd &&
                    (childNode.groups[childNode.groupIndexToAddress(group) * 5 + 1] and 0x40000000) != 0
                ) {
                    bitMatrix.descend(childNode.node(childNode.currentGroup))
                    // Entering a flagged group descends the applier into its node and restarts the
                    // count, as in the first pass.
                    y = 0
                }
                childNode.startGroup()
                continue
            }
            y += childNode.skipGroup()
        }

        if (afterIndex != startIndex) {
            RuntimeErrors.raise("Check failed")
        }

        sizeComputer.element = y
    }
}
